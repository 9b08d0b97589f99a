// Stand-in for the image picker library's settings singleton (com.lzy imagepicker's ImagePicker as
// this app names it; the library is not served here). Written from ImagePickerHelper, which fills
// these fields before it opens ImageGridActivity; ImageGridActivity reads them.
package picker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;

public final class PickerSettings {
    private static final PickerSettings INSTANCE = new PickerSettings();

    public CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;
    public ImageLoader imageLoader;
    public boolean multiMode = true;
    public boolean crop = true;
    public boolean showCamera = true;
    public int focusWidth;
    public int focusHeight;
    public int outputX;
    public int outputY;
    public File cropCacheFolder;

    private PickerSettings() {
    }

    public static PickerSettings getInstance() {
        return INSTANCE;
    }
}
