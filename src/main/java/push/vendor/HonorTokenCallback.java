/*
 * Implements the Honor push callback for String results with an empty body.
 */
package push.vendor;

import com.hihonor.push.sdk.HonorPushCallback;

public class HonorTokenCallback implements HonorPushCallback<String> {
}
