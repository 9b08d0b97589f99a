package app.sky.callback;

import androidx.annotation.Nullable;

import app.net.state.NetState;

import com.selmetix.init.config.SkyServerBlock;

public interface LoginStatusListener {

    void onCosmosStatusChange(int status, String message);

    void onImSkyStatusChange(int status, String message);

    boolean onInterruptFirstLoginCall(boolean calledFromLoginIM, int signique);

    void onNetWorKStatusChange(NetState state, int networkType, int netConnectStatus);

    void onSkyLoginResp(int resultCode);

    void onSkySiteChanged(@Nullable SkyServerBlock previousSite, @Nullable SkyServerBlock currentSite);

    void onSkyStatusChange(int status, String message);

    void onSpeedStatusChange(int status, String message);
}
