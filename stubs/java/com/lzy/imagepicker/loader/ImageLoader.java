// Stand-in for com.lzy imagepicker's ImageLoader (the picker library is not served here): the image
// loading hook that GlideImageLoader implements and ImageGridActivity uses for its thumbnails.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
