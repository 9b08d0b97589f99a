package com.selmetix.shell.model;

import com.selmetix.init.iface.IData;

/** What a page shares (title, link, picture), parsed from the page's JSON. */
public class ShareInfo implements IData {
}
