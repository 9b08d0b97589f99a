/*
 * Click listener that finishes the given ThirdUrlActivity on any click, whichever view it is
 * attached to.
 */
package app.web.third;

import android.view.View;

import com.selmetix.lib.web.third.ThirdUrlActivity;

public final class ThirdUrlCloseListener implements View.OnClickListener  {
    public final ThirdUrlActivity activity;

    public ThirdUrlCloseListener(ThirdUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
