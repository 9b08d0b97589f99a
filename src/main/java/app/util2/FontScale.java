/*
 * Shared font scale, -1 until FontScaleContextWrapper first loads it from preferences.
 */
package app.util2;

public class FontScale {

	public static float fontScale = -1.0F;
}
