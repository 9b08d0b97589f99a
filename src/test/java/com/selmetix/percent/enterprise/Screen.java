package com.selmetix.percent.enterprise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.diag.NativeSpinTaskB;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Reads what a screen shows, the way a person would: the activity, its dialog, the visible texts. */
final class Screen {
    private Screen() {}

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** When NativeBridge's spin task is due on the main looper (read, never changed); Long.MAX_VALUE before the check. */
    static long spinTime() {
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof NativeSpinTaskB) return m.getWhen();
        }
        return Long.MAX_VALUE;
    }

    /** Runs the main looper on for the given time, which must end short of the spin task. */
    static void idleFor(long millis) {
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // else each frame moves the clock on by itself
        long until = SystemClock.uptimeMillis() + millis;
        if (until >= spinTime()) throw new AssertionError("the job needs the main clock at " + until + ", at or past the spin task at " + spinTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog that shows on top, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root view that a person sees: the showing dialog's, else the activity's. */
    static View top(Activity activity) {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Clicks the first visible view whose text is the given one; false when none shows it. */
    static boolean click(View root, String text) {
        View view = find(root, text);
        if (view == null) return false;
        view.performClick();
        idle();
        return true;
    }

    /** Touches the middle of the view as a finger would (down, then up, at that point of its window). */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View reached = under(view.getRootView(), (int) x, (int) y);
        if (!reaches(reached, view)) throw new AssertionError("a touch on " + view + " reaches " + reached);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** The clickable view that a touch at x,y of the window reaches: the top child under the point first, as a ViewGroup hands it on. */
    static View under(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = under(group.getChildAt(i), x, y);
                if (reached != null) return reached;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** Whether the view that a touch reached is the given one or lies in it. */
    static boolean reaches(View reached, View view) {
        for (Object v = reached; v instanceof View; v = ((View) v).getParent()) {
            if (v == view) return true;
        }
        return false;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("Activity: ").append(activity.getClass().getName());
        if (activity.isFinishing()) sb.append(" (finishing)");
        sb.append("\nTitle: ").append(activity.getTitle());
        Dialog dialog = dialog();
        if (dialog != null) sb.append("\nDialog: ").append(dialog.getClass().getName());
        sb.append("\nTexts: ").append(texts(top(activity)));
        return sb.toString();
    }

    static void savePng(View root, String path) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
