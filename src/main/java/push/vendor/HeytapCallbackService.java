/*
 * Implements the Heytap push result callback with a constructor that ignores its context.
 */
package push.vendor;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapCallbackService implements ICallBackResultService {
    public HeytapCallbackService(Context context) {
    }
}
