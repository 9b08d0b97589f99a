package sky.client;

import java.util.Vector;

public final class ClearRecordTask implements Runnable {
    public final SkyClient client;
    public final Vector records;

    @Override // java.lang.Runnable
    public final void run() {
        // All timeout records are dropped before the pending requests are processed.
        client.requestRecords.removeAllElements();
        try {
            int i = 0;
            while (i < records.size()) {
                PendingRequest pendingRequest = (PendingRequest) records.elementAt(i);
                // Only requests with a serial of 4096 or more get the -9999 error. The others
                // are discarded silently when the vector is cleared.
                if (pendingRequest.serial >= 4096) {
                    pendingRequest.notifyError(-9999, pendingRequest.serial);
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The vector is cleared even if notifyError throws, so entries after the failing one
            // are never notified.
            records.clear();
        }
    }

    public ClearRecordTask(SkyClient client, Vector records) {
        this.client = client;
        this.records = records;
    }
}
