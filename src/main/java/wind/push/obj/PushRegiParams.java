package wind.push.obj;

import android.content.Context;

/**
 * <pre>
 * 推送信息注册参数<br>
 * </pre>
 */
public class PushRegiParams {
    /**
     * The field is public, so holders of the params can replace the context.
     */
    public Context context;

    public PushRegiParams(Context context) {
        this.context = context;
    }

    public void reset() {
    }

    /** Run at the start of each registration pass: the vendor SDKs are handed the application context. */
    public void initParams() {
        if (context != null) {
            context = context.getApplicationContext();
        }
    }
}
