/*
 * ToastIds holds a single int identifier constant, inlined into callers at compile time.
 */
package app.util;

public final class ToastIds {
  public static final int utils_toast_view =2131493078;
}
