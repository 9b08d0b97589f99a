package com.selmetix.shell.model;

import com.selmetix.init.iface.IData;

/** The answer to an InputReq, handed back to the page as JSON. */
public class InputResp implements IData {
}
