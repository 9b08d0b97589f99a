package com.selmetix.shell.model;

import com.selmetix.init.iface.IData;

/** How a page wants its content shared (JsBridge.shareconfig). */
public class ShareConfig implements IData {
}
