// Stand-in for vivo push's IPushActionListener (the vivo push SDK is not served here): the answer to
// PushClient.turnOnPush, state 0 meaning push is on.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
