/*
 * StringIds holds int constants used as identifiers for carrier names, network states, weekdays
 * and a few other texts. Because they are static final compile-time constants, callers inline the
 * values, so a changed number only reaches callers once they are recompiled.
 */
package app.util;

public final class StringIds {
  public static final int china_mobile=2131755068;
  public static final int china_telecom=2131755069;
  public static final int china_unicom=2131755070;
  /**
   * Values are not consecutive; there are gaps between neighbouring constants, so no code should
   * derive one identifier from another by arithmetic.
   */
  public static final int choose_emailbox=2131755072;
  public static final int follow_system=2131755109;
  public static final int friday=2131755115;
  public static final int lifecycleflag =2131755177;
  public static final int monday=2131755325;
  public static final int no_network=2131755372;
  public static final int no_operator=2131755373;
  public static final int saturday=2131755526;
  public static final int sunday=2131755598;
  public static final int thursday=2131755607;
  public static final int tuesday=2131755613;
  public static final int unknown_network=2131755618;
  public static final int unrecognized=2131755619;
  public static final int wap_network=2131755639;
  public static final int wednesday=2131755648;
  /**
   * The week_ entries are separate identifiers from the plain weekday ones above, and each set
   * must be used as its own.
   */
  public static final int week_friday=2131755649;
  public static final int week_monday=2131755650;
  public static final int week_saturday=2131755651;
  public static final int week_sunday=2131755652;
  public static final int week_thursday=2131755653;
  public static final int week_tuesday=2131755654;
  public static final int week_wednesday=2131755655;
}
