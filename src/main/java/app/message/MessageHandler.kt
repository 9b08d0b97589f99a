package app.message

/**
 * 消息处理器基类
 */
abstract class MessageHandler {
    /**
     * 处理消息
     */
    abstract fun onMessage(msgSn: String, bytes: ByteArray, extension: String): Boolean
}
