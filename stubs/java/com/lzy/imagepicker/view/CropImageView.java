// Stand-in for com.lzy imagepicker's CropImageView (the picker library is not served here). The app
// only names its crop frame shape, CropImageView.Style.RECTANGLE, in the picker settings.
package com.lzy.imagepicker.view;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Style {
        RECTANGLE
    }
}
