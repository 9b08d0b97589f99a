package app.sky2;

import app.login3.AuthCallback;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;

import sky.login.meta.LoginState;

public final class SafeLoginTask implements Runnable {
    public final SkyProcessor processor;
    public final LoginState loginRequest;
    public final AuthCallback callback;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        LoginState loginRequest = this.loginRequest;
        AuthCallback callback = this.callback;
        Logger.INSTANCE.d("sky_connect", " safeLogin async");
        // The state is saved before anything else. The pending awake attempt is cancelled so it
        // cannot fire during this attempt. Login info comes from SkyProcessor.Holder.INSTANCE, not from
        // this processor.
        processor.loginController.session.loginMeta = loginRequest;
        processor.handler.removeCallbacks(processor.awakeRunnable);
        processor.loginController.safeLogin(SkyProcessor.Holder.INSTANCE.createSession(), loginRequest, callback);
    }

    public SafeLoginTask(SkyProcessor skyProcessor, LoginState loginState, AuthCallback authCallback) {
        this.processor = skyProcessor;
        this.loginRequest = loginState;
        this.callback = authCallback;
    }
}
