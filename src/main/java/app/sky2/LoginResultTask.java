package app.sky2;

import com.selmetix.sky.SkyProcessor;

import sky.client.PendingRequest;

public final class LoginResultTask implements Runnable {
    public final SkyProcessor processor;
    public final PendingRequest result;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        PendingRequest result = this.result;
        // Removes the request's entry by its serial, so result must not be null.
        processor.cancelRequest(result.serial);
    }

    public LoginResultTask(SkyProcessor skyProcessor, PendingRequest pendingRequest) {
        this.processor = skyProcessor;
        this.result = pendingRequest;
    }
}
