/*
 * Matches responses to waiting requests by serial number through a fixed table of 4096 slots. A
 * sender calls register for its serial number, then awaitResponse waits on that slot while another
 * thread's deliver stores the response and notifies the slot. deliver drops anything for a slot
 * never registered or no longer in use, so registration has to happen before the response can
 * arrive.
 */
package app.net.packet;

import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.Message;
import com.selmetix.sky.utils.Assist;
import com.selmetix.sky.utils.Threading;

/**
 * response table
 * 响应推送列表
 */
public class ResponseTable {

    public static class Slot extends Threading {
        public boolean inUse;

        public Message response;
    }

    //1-4095返回消息体
    public final Slot[] slots = new Slot[4096];

    /**
     * Fails while the slot is still in use; otherwise a fresh Slot replaces any earlier one,
     * discarding a leftover response. An out-of-range number throws in debug mode and returns
     * false otherwise.
     */
    public synchronized boolean register(int serialNum) {
        if (serialNum >= slots.length) {
            if (SkyInitApi.isDebugMode()) {
                throw new RuntimeException(" serialNum 不能超过" + slots.length);
            }
            return false;
        }
        if (slots[serialNum] != null && slots[serialNum].inUse) {
            return false;
        }

        slots[serialNum] = new Slot();
        slots[serialNum].inUse = true;
        return true;
    }

    public synchronized void unregister(int serialNum) {
        if (serialNum >= slots.length) {
            return;
        }
        if (slots[serialNum] == null) {
            throw new NullPointerException("the serialnum :" + serialNum + " is not registered");
        }
        slots[serialNum].inUse = false;
    }


    public Message awaitResponse(int serialNum, long timeout) {

        // The slot must already be registered, since this synchronizes on the slot object itself.
        synchronized (slots[serialNum]) {
            try {
                int timeSpace = 10;
                // The timeout is split into 10 waits, e.g. 5000 becomes ten waits of 500, and the
                // loop exits early once a response is present.
                long s = timeout / timeSpace;
                for (int i = 0; i < timeSpace; i++) {
                    if (slots[serialNum].response != null) break;
                    Assist.wait(slots[serialNum], s);
                }
                Message message = slots[serialNum].response;

                // Only a received response frees the slot; a timeout returns null and leaves it
                // marked in use.
                if (message != null) {
                    slots[serialNum].response = null;
                    slots[serialNum].inUse = false;
                } else {
                    return null;
                }
                return message;
            } catch (Exception e) {
                unregister(serialNum);
            }
            return null;
        }
    }


    public void deliver(int seqNum, Message responseMessage) {
        if (seqNum >= slots.length) {
            return;
        }
        if (slots[seqNum] == null) {   //丢弃
            return;
        }
        if (!slots[seqNum].inUse) {
            return;
        }
        synchronized (slots[seqNum]) {
            slots[seqNum].response = responseMessage;
            Assist.notify(slots[seqNum]);
        }
    }
}
