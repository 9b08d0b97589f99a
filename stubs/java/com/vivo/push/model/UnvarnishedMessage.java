// Stand-in for vivo push's UnvarnishedMessage (the vivo push SDK is not served here): a pass-through
// message, as OpenClientPushMessageReceiver hands it to the app's VivoPushMsgReceiver.
package com.vivo.push.model;

import java.io.Serializable;

public class UnvarnishedMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UnvarnishedMessage{message=" + message + "}";
    }
}
