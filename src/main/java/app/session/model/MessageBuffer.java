/*
 * Rows stored as Vectors under short keys, readable by index or all at once, with one settable
 * SessionListener.
 */
package app.session.model;

import java.util.Vector;

/**
 * 消息缓冲区抽象
 */
public interface MessageBuffer {
    void putRow(short key, Vector row);
    short getShortAt(int idx);
    Vector getRow(int idx);
    Vector getAllRows();
    int getCount();
    SessionListener getListener();
    void setListener(SessionListener listener);
}
