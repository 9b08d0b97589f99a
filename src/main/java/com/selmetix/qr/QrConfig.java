package com.selmetix.qr;

import android.graphics.Color;

import com.selmetix.percententerprise.R;

/**
 * The scanner's settings, filled by NewScanActivity: texts, what is shown, colours, scan line,
 * zoom, orientation, looping, and the button images.
 */
public class QrConfig {
    public String des_text = "";
    public boolean show_des = true;
    public boolean show_light = true;
    public boolean show_title = true;
    public boolean show_album = true;
    public boolean need_crop = false;
    public int CORNER_COLOR = Color.WHITE;
    public int LINE_COLOR = Color.WHITE;
    public int line_speed = 2000;
    public int scan_type = 1;
    public int scan_view_type = 1;
    public int custombarcodeformat = 0;
    public boolean play_sound = false;
    public boolean only_center = false;
    public String title_text = "";
    public int TITLE_BACKGROUND_COLOR = Color.BLACK;
    public int TITLE_TEXT_COLOR = Color.WHITE;
    public boolean show_zoom = false;
    public boolean auto_zoom = false;
    public boolean finger_zoom = false;
    public boolean double_engine = false;
    public int SCREEN_ORIENTATION = 1;
    public String open_album_text = "";
    public boolean loop_scan = false;
    public int loop_wait_time = 0;
    public int line_style = 1;
    public boolean auto_light = false;
    public boolean show_vibrator = false;
    public int backImgRes = R.drawable.scanner_back_img;
    public int lightImageRes = R.drawable.scanner_light;
    public int ablumImageRes = R.drawable.scanner_album;

    public boolean isShow_des() { return show_des; }
    public boolean isShow_light() { return show_light; }
    public boolean isShow_title() { return show_title; }
    public boolean isShow_album() { return show_album; }
    public boolean isShow_zoom() { return show_zoom; }
    public boolean isOnly_center() { return only_center; }
    public boolean isAuto_zoom() { return auto_zoom; }
    public boolean isDouble_engine() { return double_engine; }
    public boolean isLoop_scan() { return loop_scan; }
    public boolean isAuto_light() { return auto_light; }
}
