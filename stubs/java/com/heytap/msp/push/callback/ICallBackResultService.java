// Stand-in for OPPO Heytap push's ICallBackResultService (the Heytap MSP SDK is not served here). The
// app's HeytapCallbackService implements it and declares no members (PushHelper hands it to
// HeytapPushManager.register), so it has none.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
}
