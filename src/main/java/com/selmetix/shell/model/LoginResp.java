package com.selmetix.shell.model;

import com.selmetix.init.iface.IData;

/** The answer to a page's login request. */
public class LoginResp implements IData {
}
