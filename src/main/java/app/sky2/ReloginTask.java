/*
 * Carries a processor and the integer result of autoLoginOnce; SessionExpiredTask posts it to the
 * UI thread.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

public final class ReloginTask implements Runnable {
    public final SkyProcessor processor;

    public final int code;

    @Override
    public final void run(){
    }


    public ReloginTask(SkyProcessor skyProcessor, int code) {
        processor = skyProcessor;
        this.code = code;
    }
}
