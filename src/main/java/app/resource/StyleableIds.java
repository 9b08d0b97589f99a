/*
 * Reads an attribute array from another package's R class and pairs it with hand-written indexes 0
 * and 1, which must follow that array's attribute order.
 */
package app.resource;

public final class StyleableIds {
    public static final int DrawableTextView_textDrawableHeight = 0;
    public static final int DrawableTextView_textDrawableWidth = 1;
    public static final int[] DrawableTextView = com.selmetix.percententerprise.R.styleable.DrawableTextView;
}
