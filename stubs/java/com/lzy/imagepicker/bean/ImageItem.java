// Stand-in for com.lzy imagepicker's ImageItem (the picker library is not served here). Written from
// the app's calls: ImagePickerHelper reads path and mimeType of the items that ImageGridActivity hands
// back in the "extra_result_items" extra (a Serializable list).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String mimeType;
}
