/*
 * UtvIds holds four consecutive int identifier constants for icon views, inlined into callers at
 * compile time.
 */
package app.util;

public final class UtvIds {
  public static final int utvBottomIconView =2131297001;
  public static final int utvLeftIconView = 2131297002;
  public static final int utvRightIconView = 2131297003;
  public static final int utvTopIconView = 2131297004;
}
