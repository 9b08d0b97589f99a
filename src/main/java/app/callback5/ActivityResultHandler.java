/*
 * Abstract callback that receives an activity's result code and returned Intent.
 */
package app.callback5;

import android.content.Intent;

public abstract class ActivityResultHandler {

    public abstract void handleResult(int resultCode, Intent data);

}
