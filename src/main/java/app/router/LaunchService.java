/*
 * Single-method interface that launches something from a context and a parameter bundle.
 */
package app.router;

import android.content.Context;
import android.os.Bundle;

public interface LaunchService {
    void launch(Context context, Bundle params);
}
