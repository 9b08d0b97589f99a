/*
 * Click listener that calls onBackPressed on the activity stored in a SimpleHeader;
 * HeaderWebFragment attaches it to the header's back button.
 */
package app.ids;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final HeaderWebFragment.SimpleHeader holder;

    public BackClickListener(HeaderWebFragment.SimpleHeader holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.activity.onBackPressed();
    }
}
