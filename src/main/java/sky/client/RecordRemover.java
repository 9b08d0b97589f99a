/*
 * Drops the send records of one serial number from SkyClient.requestRecords once its reply has
 * arrived; SkyClient.handleIncoming posts it to the Sky handler when a pending request matches.
 * Every matching record is removed, and any sent more than 2000 ms earlier is first logged as
 * slow.
 */
package sky.client;

import com.selmetix.log.log1.Logger;

import java.util.Iterator;

import app.sky2.SkyLogger;

public final class RecordRemover implements Runnable {
    public final SkyClient client;
    public final int serialNum;

    @Override
    public final void run() {
        Iterator<SkyClient.PendingRecord> iterator = client.requestRecords.iterator();
        long now = System.currentTimeMillis();

        while (iterator.hasNext()) {
            SkyClient.PendingRecord record = iterator.next();
            if (record.frame.getSkyHeader().getSerialNum() == serialNum) {
                // Example: sendTime 1000 and now 3500 give 2500 ms, over the limit, so the request
                // is logged; at exactly 2000 ms it is not.
                if (now - record.sendTime > 2000L) {
                    String logMessage = client.logTag + " SkyClient 请求>2s *** serialNum = " + record.frame.getSkyHeader().getSerialNum() +
                            ",appclass=" + record.frame.getAppClass() + ",commandid=" + (record.frame.getCommand() - (record.frame.getAppClass() << 20)) + ",all=" + record.frame.getCommand();
                    Logger.INSTANCE.log("sky_iolist", logMessage);
                    SkyLogger.recordLog(String.valueOf(record.frame.getCommand()), "other", "removeRecord >>> " + logMessage);
                }
                iterator.remove();
            }
        }
    }

    public RecordRemover(SkyClient client, int serialNum) {
        this.client = client;
        this.serialNum = serialNum;
    }
}
