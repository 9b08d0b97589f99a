/*
 * Carries the window rectangle that ScreenUtils.getScreenBounds produces.
 */
package app.util2

import android.graphics.Rect

class ScreenBounds(@JvmField val bounds: Rect)
