/*
 * Contract for a view whose tag, timestamp, activity flag and status can be read and reset.
 */
package app.base.activity;

public interface TrackableView {
    String getTag();
    long getTimestamp();
    void reset();
    boolean isActive();
    int getStatus();
}
