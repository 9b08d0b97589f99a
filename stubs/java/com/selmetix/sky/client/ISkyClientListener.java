package com.selmetix.sky.client;

/**
 * Stand-in for the native Sky engine's connection listener (libskyclient can't be had).
 */
public interface ISkyClientListener {

    void OnConnectedEvent(int code);

    void OnDisconnectEvent(int errCode);

    void OnSkyMessage(ISkyMessage message);
}
