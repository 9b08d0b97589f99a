package com.selmetix.shell.share;

import com.selmetix.init.iface.IData;

/** What a page hands to qqshare, wxshare or sinashare, parsed from the page's JSON. */
public class ShareEntity implements IData {
    public int platform;
    public String callBack;
}
