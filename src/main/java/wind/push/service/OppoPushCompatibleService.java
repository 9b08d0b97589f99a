/*
 * Subclasses CompatibleDataMessageCallbackService unchanged, so all behaviour comes from the SDK
 * base class.
 */
package wind.push.service;

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushCompatibleService extends CompatibleDataMessageCallbackService {
}
