/*
 * Holds the small and big portrait strings returned by an image upload.
 */
package com.selmetix.lib.common.picker.api;

import com.selmetix.init.iface.IData;

public class UploadImageResponse implements IData {

    public String smallPortrait;
    public String bigPortrait;
}
