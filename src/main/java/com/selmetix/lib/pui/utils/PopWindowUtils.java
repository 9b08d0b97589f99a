/*
 * Static helpers that build a SmartPopupWindow around a content view and show it next to an anchor
 * view. Each named helper only fixes a vertical and horizontal alignment code pair and passes it
 * to showPopWindow. That method builds, shows and returns the window.
 */
package com.selmetix.lib.pui.utils;

import android.app.Activity;
import android.view.View;

import com.selmetix.lib.pui.popwindow.SmartPopupWindow;

@SuppressWarnings("unused")
public class PopWindowUtils {

  /**
   * 在锚点中间最上方显示弹窗
   */
  public static SmartPopupWindow showAboveCenterPopWindow(Activity activity, View anchor, View view) {
    // The helpers differ only in the (ver, hor) pair they pass; the doc comment above each one
    // gives the intended placement.
    return showPopWindow(activity, anchor, view, 1, 0);
  }
  /**
   * 在锚点中间下方显示弹窗
   */
  public static SmartPopupWindow showBelowCenterPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 2, 0);
  }
  /**
   * 在锚点左下角对齐显示弹窗
   */
  public static SmartPopupWindow showBelowAlignLeftPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 2, 3);
  }
  /**
   * 在锚点左侧居中靠左显示弹窗
   */
  public static SmartPopupWindow showCenterLeftPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 0, 1);
  }
  /**
   * 在锚点右侧居中靠右显示弹窗
   */
  public static SmartPopupWindow showCenterRightPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 0, 2);
  }
  /**
   * 在锚点下方靠左显示弹窗
   */
  public static SmartPopupWindow showBelowLeftPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 2, 1);
  }
  /**
   * 在锚点下方靠右显示弹窗
   */
  public static SmartPopupWindow showBelowRightPopWindow(Activity  activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 2, 2);
  }
  /**
   * 在锚点下方右对齐显示弹窗
   */
  public static SmartPopupWindow showBelowAlignRightPopWindow(Activity activity, View anchor, View view) {
    return showPopWindow(activity, anchor, view, 2, 4);
  }
  /**
   * 在锚点显示弹窗，ver 为垂直对齐方式，hor 为水平对齐方式
   */
  public static SmartPopupWindow showPopWindow(Activity activity, View anchor, View view, int ver, int hor) {
    // A new window is built on every call, so calling twice gives two separate windows.
    SmartPopupWindow window = SmartPopupWindow.Builder.build(activity, view).createPopupWindow();
    // The window is shown before it is returned, so the caller gets a visible window it can keep
    // and dismiss later.
    window.showAtAnchorView(anchor, ver, hor);
    return window;
  }
}
