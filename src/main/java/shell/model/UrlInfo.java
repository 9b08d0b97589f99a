/*
 * Serializable settings for opening a page in a web view: the address, function code and flags for
 * embedding, sharing, title bar, search button and header. It also holds the title and whether
 * going back returns to the main launch activity.
 */
package shell.model;

import java.io.Serializable;

/**
 * webview跳转数据
 */
public class UrlInfo implements Serializable {

    private static final long serialVersionUID = -8786503664927528855L;

    private String url;                                 //地址

    private String functionid;                          //功能页代号

    /**
     * A new instance has isembed, hastitlebar, hassearchbtn and headVisible true, isshare 0, an
     * empty title and backToMainLaunch false, so callers only set what differs.
     */
    private boolean isembed    = true;                  //是否需要提交功能参数和用户token

    /**
     * Unlike the other flags, sharing is an int, with 0 as its default.
     */
    private int isshare        = 0;                     //是否支持分享

    private boolean hastitlebar = true;                 //是否需要标题

    private boolean hassearchbtn = true;                //是否需要搜索按钮

    private boolean headVisible = true;                 // 是否显示头部

    private String title = "";                          // 标题

    private boolean backToMainLaunch = false;           // 返回时是否需要回到主启动activity


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Boolean getters use "is" plus the field name, which gives isIsembed and isHastitlebar.
     */
    public boolean isIsembed() {
        return isembed;
    }


    public void setIsembed(boolean isembed) {
        this.isembed = isembed;
    }


    public int getIsshare() {
        return isshare;
    }


    public void setIsshare(int isshare) {
        this.isshare = isshare;
    }


    public String getFunctionid() {
        return functionid;
    }


    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }


    public boolean isHastitlebar() {
        return hastitlebar;
    }


    public void setHastitlebar(boolean hastitlebar) {
        this.hastitlebar = hastitlebar;
    }


    public boolean isHassearchbtn() {
        return hassearchbtn;
    }


    public void setHassearchbtn(boolean hassearchbtn) {
        this.hassearchbtn = hassearchbtn;
    }

    public boolean isHeadVisible() {
        return headVisible;
    }

    public void setHeadVisible(boolean headVisible) {
        this.headVisible = headVisible;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBackToMainLaunch() {
        return backToMainLaunch;
    }

    public void setBackToMainLaunch(boolean backToMainLaunch) {
        this.backToMainLaunch = backToMainLaunch;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
