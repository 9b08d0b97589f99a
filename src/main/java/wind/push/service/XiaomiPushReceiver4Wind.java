/*
 * Receives push SDK callbacks, logs each through PushInit.writeDebugFileLog, and turns a
 * successful register command into token reporting. onCommandResult takes the first command
 * argument as the token. On result code 0 it stores that token in regId and calls onNewToken.
 * onNewToken records a PrivateChannelInfo through PushHelper and then reports the token.
 * onReceiveRegisterResult only logs and stores regId. Notification clicks go to the abstract
 * onNotificationClick, so a concrete subclass decides what a click does.
 */
package wind.push.service;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import common.util.PushHelper;

import push.api.PushCallback;

import push.vendor.PushCommUtil;
import push.vendor.PushUtils;

import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

public abstract class XiaomiPushReceiver4Wind extends PushMessageReceiver {

    /**
     * Last token from a successful register result, set by both command callbacks; a failed
     * register leaves its earlier value, initially null.
     */
    private String regId;

    /**
     * Not an SDK override; within this class only onCommandResult calls it, and the token is null
     * when the command carried no arguments.
     */
    public void onNewToken(Context context, String token) {
        PushInit.writeDebugFileLog(" ### XiaomiPushReceiver4Wind ### onNewToken = " + PushUtils.orNullString(token));

        // Exceptions while building or storing this record are caught and dropped, so they do not
        // stop the token being reported below.
        try {
            PrivateChannelInfo channelInfo = new PrivateChannelInfo(PushInit.PUSH_PLATFORM_XIAOMI);
            channelInfo.setTokenId(token);
            PushHelper.updatePrivateChannelInfo(channelInfo);
        } catch (Exception e) {
        }

        // A registered report callback receives the raw token plus parameters built from it by
        // PushCommUtil; when none is set, PushCommUtil.sendPushRegiInfo sends it instead.
        PushCallback pushCallback = PushInit.getPushReportAction();
        if (pushCallback != null) {
            PushInit.writeDebugFileLog(" ### XiaomiPushReceiver4Wind ### wind.push report action callback.");
            pushCallback.reportToken(PushInit.PUSH_PLATFORM_XIAOMI, token, PushCommUtil.buildPushRegiParams(PushInit.PUSH_PLATFORM_XIAOMI, token));
        } else {
            PushInit.writeDebugFileLog(" ### XiaomiPushReceiver4Wind ### wind.push register do send by pushLibSky.");
            PushCommUtil.sendPushRegiInfo(context, PushInit.PUSH_PLATFORM_XIAOMI, token);
        }

        // The same record is written again after reporting, outside any try block, so an exception
        // here reaches the caller.
        PrivateChannelInfo channelInfo = new PrivateChannelInfo(PushInit.PUSH_PLATFORM_XIAOMI);
        channelInfo.setTokenId(token);
        PushHelper.updatePrivateChannelInfo(channelInfo);
    }


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // miPushMessage must be non-null here, since toString is called on it without a check.
        PushInit.writeDebugFileLog("wPushLib", new StringBuilder("onReceivePassThroughMessage is called. ").append(miPushMessage.toString()).toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Each field passes through PushUtils.orNullString before logging and before reaching
        // onNotificationClick, where content arrives as info.
        String title = PushUtils.orNullString(miPushMessage.getTitle());
        String desc = PushUtils.orNullString(miPushMessage.getDescription());
        String content = PushUtils.orNullString(miPushMessage.getContent());
        String msg = new StringBuilder(" 【MiPush - onNotificationMessageClicked 】 title = ").append(title).append(", desc = ").append(desc).append(", content = ").append(content).toString();
        PushInit.writeDebugFileLog(msg);
        PushInit.writeDebugFileLog("wPushLib", msg);
        onNotificationClick(context, title, desc, content);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // A null message is logged and dropped; otherwise the message is only logged, with no
        // further handling.
        if (miPushMessage == null) {
            PushInit.writeDebugFileLog("【MiPush - onNotificationMessageArrived】 接受到消息 null");
            return;
        }
        PushInit.writeDebugFileLog("wPushLib", new StringBuilder("【MiPush - onNotificationMessageArrived】 接受到消息 id - ").append(PushUtils.orNullString(miPushMessage.getMessageId())).append(" #消息标题：")
                .append(PushUtils.orNullString(miPushMessage.getTitle())).append(" #消息摘要：").append(PushUtils.orNullString(miPushMessage.getDescription()))
                .append(" #消息附加内容：").append(PushUtils.orNullString(miPushMessage.getContent()))
                .toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushInit.writeDebugFileLog("wPushLib", new StringBuilder("onCommandResult is called. ").append(miPushCommandMessage.toString()).toString());

        String command = miPushCommandMessage.getCommand();
        String cmdArg;
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null or empty argument list gives a null cmdArg, so a successful register without
        // arguments calls onNewToken with null.
        if ((arguments == null) || (arguments.size() <= 0)) {
            cmdArg = null;
        } else {
            cmdArg = arguments.get(0);
        }
        if ("register".equals(command)) {
            String log;
            // Result code 0 counts as success; any other code keeps the previous regId and logs
            // the code with the reason.
            if (miPushCommandMessage.getResultCode() == 0L) {
                regId = cmdArg;
                onNewToken(context, cmdArg);
                log = "register success";
            } else {
                log = new StringBuilder("register failed ").append(miPushCommandMessage.getResultCode()).append(" # ").append(miPushCommandMessage.getReason()).toString();
            }
            // After a failure this logs the earlier regId, which is null if no register has
            // succeeded yet.
            PushInit.writeDebugFileLog("wPushLib", new StringBuilder("【MiPush - registerResponse】 - mRegId = ").append(regId).append(" , log = ").append(log).toString());
        } else {
            PushInit.writeDebugFileLog("wPushLib", new StringBuilder("【MiPush - commandResult】 - ").append(PushUtils.orNullString(miPushCommandMessage.getReason())).toString());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushInit.writeDebugFileLog(new StringBuilder("onReceiveRegisterResult is called. ").append(miPushCommandMessage.toString()).toString());
        String command = miPushCommandMessage.getCommand();
        String cmdArg;
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if ((arguments == null) || (arguments.size() <= 0)) {
            cmdArg = null;
        } else {
            cmdArg = arguments.get(0);
        }
        if ("register".equals(command)) {
            // Unlike onCommandResult, success here only updates regId and never calls onNewToken,
            // so no token is reported from this path.
            boolean bSuccess = (miPushCommandMessage.getResultCode() == 0L);
            PushInit.writeDebugFileLog("wPushLib", " MiPushReceiver.onReceiveRegisterResult # " + ( (bSuccess ?  new StringBuilder("success, token = ").append(PushUtils.orNullString(cmdArg)).toString() : "failed")));
            if (bSuccess) {
                regId = cmdArg;
            }
        }
    }


    /**
     * Runs synchronously at the end of onNotificationMessageClicked, after both log writes.
     */
    public abstract void onNotificationClick(Context context, String title, String desc, String info);

}
