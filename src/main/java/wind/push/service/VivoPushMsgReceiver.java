/*
 * Extends OpenClientPushMessageReceiver and adds IData to its type. Both overrides only call the
 * superclass, so message and registration-id handling stays exactly the base class's.
 */
package wind.push.service;

import android.content.Context;

import com.selmetix.init.iface.IData;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * <pre>
 * 接收vivo透传消息(非自定义通知栏消息)。
 * </pre>
 */
public class VivoPushMsgReceiver extends OpenClientPushMessageReceiver implements IData {

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        super.onTransmissionMessage(context, msg);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
    }
}
