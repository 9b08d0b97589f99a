/*
 * Static no-op defaults for three BottomDrawerView.DrawerListener callbacks; each ignores its
 * arguments and returns at once.
 */
package ui.drawer;

import com.selmetix.lib.pui.widget.BottomDrawerView;

public final class DrawerListenerDefaults {
    public static void onMoveTouch(BottomDrawerView.DrawerListener listener) {
    }

    public static void setupView(BottomDrawerView.DrawerListener listener) {
    }

    public static void translateY(BottomDrawerView.DrawerListener listener, float y) {
    }
}
