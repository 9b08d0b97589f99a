package com.selmetix.lib.common.picker.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import app.res2.Drawables;
import app.helper.ActivityHelper;

import j.c.a.f;
import j.c.a.g_2;
import j.c.a.k.p.i_2;

import java.io.File;
import java.util.Objects;

/**
 * Loads picker images from local file paths. Both display methods ignore width and height.
 */
public class GlideImageLoader implements ImageLoader {

    private static final long serialVersionUID = -1204372950893096111L;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//显示图片的代码
        // Fails fast with a NullPointerException when activity is null, before any load is built.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        g_2 glide = j.c.a.b.b(activity).f.b(activity);
        // path is always treated as a local file system path and turned into a file Uri.
        Uri uri = Uri.fromFile(new File(path));
        f request = glide.g(Drawable.class);
        // use the local file uri as the request's model
        request.F = uri;
        request.I = true;
        request
                .f(Drawables.ic_default_image)
                .j(Drawables.ic_default_image)
                .e(i_2.a)
                .v(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Same load as displayImage but without the ic_default_image calls.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        g_2 glide = j.c.a.b.b(activity).f.b(activity);
        Uri uri = Uri.fromFile(new File(path));
        f request = glide.g(Drawable.class);
        // use the local file uri as the request's model
        request.F = uri;
        request.I = true;
        request
                .e(i_2.a)
                .v(imageView);
    }

    @Override
    public void clearMemoryCache() {
        j.c.a.b.d(ActivityHelper.getApp()).getClass();
    }
}
