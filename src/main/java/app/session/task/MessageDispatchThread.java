/*
 * Worker thread that passes queued SearchResult items to the client's subscribe, oldest first.
 * Each loop waits on signalLock via Assist.wait while waitingForSignal is true, then on queueLock
 * if the queue is empty. It dispatches one item only when the client is ready.
 */
package app.session.task;

import app.marker.Marker;
import com.selmetix.sky.utils.Assist;
import com.selmetix.sky.utils.Threading;
import sky.client.SkyClient;
import sky.subscribe.SearchResult;

import java.util.Vector;

public class MessageDispatchThread extends Thread implements Marker {
    public SkyClient session;
    public Threading signalLock;
    public boolean waitingForSignal;
    public Threading queueLock;
    public Vector<SearchResult> pendingMessages;
    public boolean stopped;

    public MessageDispatchThread(SkyClient session) {
        this.waitingForSignal = true;
        this.session = session;
        this.signalLock = new Threading();
        this.queueLock = new Threading();
        this.pendingMessages = new Vector();
    }

    @Override
    public void run() {
        while (true) {
            try {
                // stopped is checked before and after each wait, so a wake-up after stopping exits
                // without dispatching.
                if (this.stopped) return;
                synchronized (this.signalLock) {
                    if (this.waitingForSignal) {
                        Assist.wait(this.signalLock);
                    }
                }
                if (this.stopped) return;
                synchronized (this.queueLock) {
                    if (this.pendingMessages.size() == 0) {
                        Assist.wait(this.queueLock);
                    }
                }
                if (this.stopped) return;
                // When the client is not ready, the item stays queued and the loop goes back to
                // the signal wait.
                if (this.session.isReady() && !this.stopped) {
                    SearchResult result = this.pendingMessages.elementAt(0);
                    this.pendingMessages.remove(0);
                    this.session.subscribe(result);
                }
            } catch (Exception e) {
                // Any exception ends the thread instead of retrying.
                e.printStackTrace();
                return;
            }
        }
    }
}
