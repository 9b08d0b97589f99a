/*
 * Tells each registered LoginStatusListener that the server block changed from oldBlock to
 * newBlock.
 */
package app.sky2;

import app.sky.callback.LoginStatusListener;

import com.selmetix.init.config.SkyServerBlock;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotifySiteChangeTask implements Runnable {
    public final SkyConnection manager;
    public final SkyServerBlock oldBlock;
    public final SkyServerBlock newBlock;

    @Override // java.lang.Runnable
    public final void run() {
        SkyConnection connection = this.manager;
        SkyServerBlock oldBlock = this.oldBlock;
        SkyServerBlock newBlock = this.newBlock;
        // A copy of the list is iterated, so callbacks may change the registrations. Unlike
        // NotifyNetworkTask, nothing is caught here: an exception from one listener ends the pass
        // and skips the listeners after it.
        for (Iterator<LoginStatusListener> iterator = new ArrayList<>(connection.listeners).iterator(); iterator.hasNext();) {
            LoginStatusListener listener = iterator.next();
            listener.onSkySiteChanged(oldBlock, newBlock);
        }
    }

    public NotifySiteChangeTask(SkyConnection skyConnection, SkyServerBlock skyServerBlock, SkyServerBlock skyServerBlock2) {
        this.manager = skyConnection;
        this.oldBlock = skyServerBlock;
        this.newBlock = skyServerBlock2;
    }
}
