package app.sky.callback;

public interface SkyStatusListener extends StatusListener {
    void onSkyStatusCode(int code, int param);
}
