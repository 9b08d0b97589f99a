/*
 * Index-based access to message buffer groups and channel tables, with removal, lookup and size.
 */
package app.session.model;

/**
 * 区块分组抽象
 */
public interface BlockGroup {
    MessageBuffer getGroup(int idx);
    void removeGroup(int idx);
    int findIndex(int idx);
    int size();
    ChannelTable getItem(int idx);
}
