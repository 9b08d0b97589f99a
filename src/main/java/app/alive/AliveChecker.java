/*
 * Runs a polling loop that wakes every 20 seconds while the static CheckAliveService.running flag
 * is set and acts on the service's aliveState. A state of 0 stops the service and ends the loop. A
 * state of 2 clears the shared restart counter and drops the state back to 1. A state of 1 counts
 * passes in the static restartCount, and on the fourth pass in a row it logs and fires an intent
 * for notificationServiceName, as an activity or a service depending on notificationMode.
 */
package app.alive;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.debug.DebugFlags;
import app.util2.DateFormatHelper;

import com.selmetix.log.log1.Logger;
import com.selmetix.util.service.CheckAliveService;

import java.util.Date;

public class AliveChecker implements Runnable {
    public final CheckAliveService service;
    public final Context context;

    public AliveChecker(CheckAliveService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        while (true) {
            // The flag is static and is read at the top of every pass, so clearing it anywhere
            // ends this loop within one sleep period.
            if (!CheckAliveService.running) {
                return;
            }

            CheckAliveService service = this.service;
            int i = service.aliveState;
            if (i != 0) {
                if (i != 1) {
                    // Only a state of 2 resets the counter. Moving the state back to 1 means a
                    // later pass must see 2 again, or the count keeps growing.
                    if (i == 2) {
                        CheckAliveService.restartCount = 0;
                        service.aliveState = 1;
                    }
                } else {
                    CheckAliveService.restartCount++;
                    // Counting from 0, passes one to four raise the counter to 1, 2, 3 and 4, and
                    // 4 > 3 fires. At 20 seconds per pass that is about 80 seconds, and the reset
                    // makes the next launch wait four more passes.
                    if (CheckAliveService.restartCount > 3) {
                        CheckAliveService.restartCount = 0;
                        Intent intent = new Intent(CheckAliveService.notificationServiceName);

                        DebugFlags.isDebug();
                        String logMsg = "CheckAliveService" + "--startProcess----intent = " + intent + "\r\n" + " "
                                + DateFormatHelper.getInstance().getDateFormat("yyyy-MM-dd hh:mm:ss")
                                .format(new Date()) + "\n";

                        Logger.log("alive", logMsg);

                        intent.putExtra("intent_alive", "intent_alive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Setting the package limits the intent to components of this app.
                        intent.setPackage(context.getPackageName());

                        // The context is used as a service and not as an activity, so starting an
                        // activity needs the FLAG_ACTIVITY_NEW_TASK set above.
                        if(CheckAliveService.notificationMode == 0) {
                            context.startActivity(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                }
            } else {
                // The context is cast to CheckAliveService, so the context passed in must be that
                // service itself, or this cast throws.
                CheckAliveService.restartCount = 0;
                CheckAliveService.running = false;
                ((CheckAliveService) context).stopSelf();
            }

            SystemClock.sleep(20000);
        }
    }
}
