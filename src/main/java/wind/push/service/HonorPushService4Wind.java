/*
 * Subclasses HonorMessageService without adding behaviour; its constructor takes no arguments and
 * does nothing.
 */
package wind.push.service;

import com.hihonor.push.sdk.HonorMessageService;

public class HonorPushService4Wind extends HonorMessageService {
    public HonorPushService4Wind() {
    }
}
