/*
 * Holds a visiting-card OCR result: one name, string arrays for the other card fields, and an
 * image id.
 */
package com.selmetix.lib.common.picker.api;

import com.selmetix.init.iface.IData;

public class OcrVisitingCardResponse implements IData {

    /**
     * Stays -1 unless the response sets it.
     */
    public int imgId = -1;
    public String name;
    public String[] department;
    public String[] title;
    public String[] phone_number;
    public String[] email;
    public String[] company;
    public String[] location;
}
