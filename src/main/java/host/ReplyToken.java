package host;

/**
 * 回复令牌
 *
 */
public interface ReplyToken {
}
