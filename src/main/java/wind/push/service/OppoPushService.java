/*
 * Subclasses DataMessageCallbackService unchanged, inheriting all behaviour from the SDK base
 * class.
 */
package wind.push.service;

import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushService extends DataMessageCallbackService {
}
