/*
 * Single callback that receives a PacketStream when a session event is delivered.
 */
package app.session.model;

import app.net.packet.PacketStream;

/**
 * 事件监听接口（观察者模式）
 */
public interface SessionListener {
    void onSessionEvent(PacketStream packet);
}
