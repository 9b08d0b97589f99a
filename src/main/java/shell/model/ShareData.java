/*
 * Public-field bundle of share content: type, title, text and url, plus separate weibo-prefixed
 * title, content and url.
 */
package shell.model;

import com.selmetix.init.iface.IData;

public class ShareData implements IData {
    public int shareType;
    public String content;
    public String title;
    public String url;
    public String weiboTitle;
    public String weiboContent;
    public String weiboUrl;
}
