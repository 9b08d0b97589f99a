/*
 * Image-picker loader that shows local files with Glide. Both display methods turn the path into a
 * file URI and load it through a request scoped to the given activity, with every kind of data
 * cached on disk. The grid method also shows a default image as placeholder and on error. The
 * preview method shows nothing until the load completes. A null activity stops either method
 * before Glide is touched.
 */
package com.selmetix.lib.common.picker.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import app.res2.Drawables;
import app.helper.ActivityHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Objects;

public class GlideImageLoader implements ImageLoader {

    private static final long serialVersionUID = -1204372950893096111L;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//显示图片的代码
        // A null activity throws NullPointerException with this message, before any Glide call.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // Glide.with(activity) ties the request to the activity's lifecycle, so loads pause or
        // cancel as it stops or is destroyed.
        RequestManager glide = Glide.with(activity);
        // The path is read as a file-system path. A string such as a content URI would become a
        // literal file name, and the load would fall back to the error image.
        Uri uri = Uri.fromFile(new File(path));
        RequestBuilder<Drawable> request = glide.as(Drawable.class);
        // use the local file uri as the request's model
        request
                .load(uri)
                .error(Drawables.ic_default_image)
                .placeholder(Drawables.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager glide = Glide.with(activity);
        Uri uri = Uri.fromFile(new File(path));
        RequestBuilder<Drawable> request = glide.as(Drawable.class);
        // use the local file uri as the request's model
        request
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(ActivityHelper.getApp()).getClass();
    }
}
