package app.sky.callback;

import app.protocol.codec.SkyCallbackData;

public interface StatusListener {
    void onSkyEvent(SkyCallbackData data);
}
