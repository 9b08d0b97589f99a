package app.sky.callback;

public interface SkyErrorListener extends MessageListener {
    void onSkyError(int status, int code);
}
