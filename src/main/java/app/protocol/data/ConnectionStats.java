/*
 * Mutable counters and a compression flag held in public fields, with no logic.
 */
package app.protocol.data;

public class ConnectionStats {

    public boolean compressed;
    public int retryCount;
    public int sentBytes;
    public int receivedBytes;
}
