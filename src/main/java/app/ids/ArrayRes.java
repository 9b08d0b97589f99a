/*
 * Holds integer identifiers for three array resources, referenced through these constants.
 */
package app.ids;

/**
 * Array resource identifiers.
 */
public final class ArrayRes {

    public static final int CountryCodes = 0x7f030000;

    public static final int array_user_info_name = 0x7f030001;

    public static final int array_user_info_usage = 0x7f030002;

}
