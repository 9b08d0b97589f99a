/*
 * Adds a sent request to the client's pending list, stamped with send and expiry times. When that
 * list was empty, it also starts the client's timeout check one second later.
 */
package sky.client;

import app.net.packet.SkyRequest;

import com.selmetix.sky.SkyProcessor;

import java.util.Objects;

public final class AddRequestTask implements Runnable {
    public final SkyClient client;
    public final SkyRequest request;
    public final int timeout;

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(client);
        SkyClient.PendingRecord record = new SkyClient.PendingRecord();
        record.frame = request;
        // Both times come from one clock read, with timeout in milliseconds; for example, a 5000
        // ms timeout sent at 1000 expires at 6000.
        record.expireTime = (record.sendTime = System.currentTimeMillis()) + timeout;
        client.requestRecords.add(record);
        // 队列由空变为非空时才调度检查
        if (client.requestRecords.size() == 1) {
            // Later additions find a size above 1 and rely on the check that is already posted.
            SkyProcessor.getSkyHandler().postDelayed(client.timeoutChecker, 1000L);
        }
    }

    public AddRequestTask(SkyClient client, SkyRequest request, int timeout) {
        this.client = client;
        this.request = request;
        this.timeout = timeout;
    }
}
