/*
 * Describes a chainable dialog builder: every setter returns a DialogBuilder, so calls can be
 * linked one after another before show finishes the chain.
 */
package app.widget;

import android.content.Context;
import android.content.DialogInterface;

public interface DialogBuilder {

    DialogBuilder setContext(Context context);

    DialogBuilder setTitle(String title);

    DialogBuilder setMessage(String message);

    DialogBuilder setIcon(int id);

    DialogBuilder setCancelable(boolean cancelable);

    DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    /**
     * Each button pairs its label with a standard DialogInterface click listener.
     */
    DialogBuilder setNegativeButton(String title, DialogInterface.OnClickListener listener);

    DialogBuilder setPositiveButton(String title, DialogInterface.OnClickListener listener);

    /**
     * Returns nothing, so it ends a chain.
     */
    void show();
}
