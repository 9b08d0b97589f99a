// Stand-in for Honor Push's HonorPushCallback<T> (the Honor Push SDK is not served here). The app's
// HonorTokenCallback implements it and declares no members (PushHelper hands it to
// HonorPushClient.getPushToken), so it has none.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
}
