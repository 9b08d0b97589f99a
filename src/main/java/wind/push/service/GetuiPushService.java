/*
 * Subclasses PushService with no added behaviour beyond an explicit no-argument constructor.
 */
package wind.push.service;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
    public GetuiPushService() {
    }
}
