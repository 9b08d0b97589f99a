/*
 * Index-addressed collection of short values supporting add, lookup, membership, removal, count
 * and copying.
 */
package app.session.model;

/**
 * 频道表接口
 */
public interface ChannelTable {
    boolean addValue(short val);
    short readShort(int idx);
    boolean containsValue(short val);
    void removeAt(int idx);
    ChannelTable copy();
    int getCount();
}
