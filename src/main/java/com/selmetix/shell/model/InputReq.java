package com.selmetix.shell.model;

import com.selmetix.init.iface.IData;

/** A page's input request (JsBridge2.input): the dialog that asks the user for a string. */
public class InputReq implements IData {
}
