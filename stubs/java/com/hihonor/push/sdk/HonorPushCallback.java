// Stand-in for Honor Push's HonorPushCallback<T> (the Honor Push SDK is not served here). The app's
// HonorTokenCallback implements it and declares no members, and no code of the app registers with
// Honor yet (PushHelper, which would, is missing), so it has none.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
}
