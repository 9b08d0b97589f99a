/*
 * Runnable that hands one Intent to SkyConnection.handleIntent, so the dispatch can be posted to
 * another thread. A failure inside handleIntent is printed and logged under "net_connect" with its
 * stack trace instead of escaping run(), but a null manager still throws before the try.
 */
package app.sky2;

import android.content.Intent;

import com.selmetix.log.log1.Logger;

import java.util.Arrays;
import java.util.Objects;

public final class IntentDispatchTask implements Runnable {
    @Override
    public final void run() {
        SkyConnection manager = this.manager;
        Intent intent = this.intent;
        Objects.requireNonNull(manager);
        try {
            manager.handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger logger = Logger.INSTANCE;
            logger.log("net_connect", Arrays.toString(e.getStackTrace()));
        }
    }

    public IntentDispatchTask(SkyConnection manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    public final SkyConnection manager;

    public final Intent intent;
}
