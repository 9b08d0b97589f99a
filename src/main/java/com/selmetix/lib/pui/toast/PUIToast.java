/*
 * Shows a centred toast with a custom layout through ToastUtils' default maker. Every public
 * overload ends in show, and string resources are resolved with the given context, or with the app
 * context from ActivityHelper when no context is passed. Null or empty text shows nothing. The
 * view is inflated on the calling thread, and only the show call is posted to the UI thread.
 */
package com.selmetix.lib.pui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selmetix.lib.pui.R;

import app.helper.ActivityHelper;

public class PUIToast {
  private static void show(Context context, String text, boolean isLong){
    // TextUtils.isEmpty is true for both null and "", so neither one creates a view or touches the
    // maker.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    // Gravity and duration are set again on every call, so each toast gets the centre position and
    // its own long or short length.
    ToastUtils instance = ToastUtils.getDefaultMaker();
    instance.setGravity(Gravity.CENTER, 0, 0);
    // The duration follows isLong: long when true, short when false.
    instance.setDurationIsLong(isLong);
    // The view is built here on the caller's thread, before the post; only instance.show runs on
    // the UI thread.
    View view = buildView(context, text);
    // 在主线程显示自定义视图的轻提示
    ThreadUtils.runOnUiThread(() -> instance.show(view));
  }

  private static View buildView(Context context, CharSequence text) {
    // Because the root is null, the layout_* attributes on the layout's root element are not
    // applied to any parent.
    View view = LayoutInflater.from(context).inflate(R.layout.lib_pui_toast, null);
    TextView contentTv = view.findViewById(R.id.content);
    // The line height is 20 dp, converted to pixels by ActivityHelper.dp2px.
    TextViewCompat.setLineHeight(contentTv, ActivityHelper.dp2px(20.0F));
    contentTv.setText(text);
    return view;
  }

  /**
   * 显示长轻提示
   */
  public static void showLongToast(@StringRes int resId) {
    showLongToast(ActivityHelper.getApp(), resId);
  }

  /**
   * 显示短轻提示
   */
  public static void showShortToast(@StringRes int resId) {
    showShortToast(ActivityHelper.getApp(), resId);
  }

  /**
   * 显示长轻提示
   */
  public static void showLongToast(String msg) {
    showLongToast(ActivityHelper.getApp(), msg);
  }

  /**
   * 显示短轻提示
   */
  public static void showShortToast(String msg) {
    showShortToast(ActivityHelper.getApp(), msg);
  }

  /**
   * 显示长轻提示
   */
  public static void showLongToast(Context context, @StringRes int resId) {
    // getString resolves the resource against the given context, so the text follows that
    // context's configuration.
    showLongToast(context, context.getString(resId));
  }

  /**
   * 显示短轻提示
   */
  public static void showShortToast(Context context, @StringRes int resId) {
    showShortToast(context, context.getString(resId));
  }

  /**
   * 显示长轻提示
   */
  public static void showLongToast(Context context, String msg) {
    show(context, msg, true);
  }

  /**
   * 显示短轻提示
   */
  public static void showShortToast(Context context, String msg) {
    show(context, msg, false);
  }
}
