// Stand-in for com.lzy imagepicker's ImageGridActivity (the picker library is not served here).
// Written from ImagePickerHelper's use of it: it is started for a result with an optional "TAKE"
// extra (open the camera at once), reads the settings in PickerSettings (showCamera, crop, focus and
// output sizes, cropCacheFolder, imageLoader), and answers with result code 1004 and the chosen
// images as an ArrayList<ImageItem> under "extra_result_items"; backing out answers RESULT_CANCELED.
// The grid lists the device's images from MediaStore; a crop is a centred cut in the focus frame's
// proportions, scaled to outputX x outputY and saved as JPEG in cropCacheFolder.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import picker.PickerSettings;

public class ImageGridActivity extends Activity {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_TAKE = "TAKE";
    private static final int REQUEST_TAKE_PHOTO = 1001;

    private final List<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_TAKE, false)) {
            takePhoto();
            return;
        }
        loadImages();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (PickerSettings.getInstance().showCamera && position == 0) {
                takePhoto();
            } else {
                deliver(images.get(position - cameraCells()));
            }
        });
        setContentView(grid);
    }

    private int cameraCells() {
        return PickerSettings.getInstance().showCamera ? 1 : 0;
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.mimeType = cursor.getString(1);
                if (item.path != null && new File(item.path).exists()) {
                    images.add(item);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            if (getIntent().getBooleanExtra(EXTRA_TAKE, false)) {
                finish();
            }
            return;
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        Bitmap photo = (resultCode == RESULT_OK && data != null) ? (Bitmap) data.getParcelableExtra("data") : null;
        if (photo != null) {
            File file = new File(outputFolder(), "IMG_" + System.currentTimeMillis() + ".jpg");
            if (save(photo, file)) {
                ImageItem item = new ImageItem();
                item.path = file.getAbsolutePath();
                item.mimeType = "image/jpeg";
                deliver(item);
                return;
            }
        }
        if (getIntent().getBooleanExtra(EXTRA_TAKE, false)) {
            finish();
        }
    }

    private File outputFolder() {
        File folder = PickerSettings.getInstance().cropCacheFolder;
        if (folder == null) {
            folder = new File(getCacheDir(), "imagepicker");
        }
        folder.mkdirs();
        return folder;
    }

    private void deliver(ImageItem item) {
        PickerSettings settings = PickerSettings.getInstance();
        if (settings.crop && settings.outputX > 0 && settings.outputY > 0) {
            ImageItem cropped = crop(item, settings);
            if (cropped != null) {
                item = cropped;
            }
        }
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(item);
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_ITEMS, result);
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }

    private ImageItem crop(ImageItem item, PickerSettings settings) {
        Bitmap source = BitmapFactory.decodeFile(item.path);
        if (source == null) {
            return null;
        }
        float ratio = (settings.focusWidth > 0 && settings.focusHeight > 0)
                ? settings.focusWidth / (float) settings.focusHeight
                : settings.outputX / (float) settings.outputY;
        int w = source.getWidth();
        int h = source.getHeight();
        int cutW = w;
        int cutH = Math.round(w / ratio);
        if (cutH > h) {
            cutH = h;
            cutW = Math.round(h * ratio);
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
        Bitmap out = Bitmap.createScaledBitmap(cut, settings.outputX, settings.outputY, true);
        File file = new File(outputFolder(), "CROP_" + System.currentTimeMillis() + ".jpg");
        if (!save(out, file)) {
            return null;
        }
        ImageItem result = new ImageItem();
        result.path = file.getAbsolutePath();
        result.mimeType = "image/jpeg";
        return result;
    }

    private static boolean save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + cameraCells();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraCells() ? null : images.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            if (position < cameraCells()) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                camera.setGravity(android.view.Gravity.CENTER);
                camera.setText("Camera");
                return camera;
            }
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position - cameraCells()).path;
            if (PickerSettings.getInstance().imageLoader != null) {
                PickerSettings.getInstance().imageLoader.displayImage(ImageGridActivity.this, path, view, size, size);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                view.setImageBitmap(BitmapFactory.decodeFile(path, options));
            }
            return view;
        }
    }
}
