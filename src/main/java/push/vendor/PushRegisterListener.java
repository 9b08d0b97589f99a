/*
 * Handles the response to a push token registration request. On success it marks the stored
 * registration record as uploaded and stamps it with a response time. On error it logs the
 * platform and the error, and any exception while doing so is logged with its full chain of
 * causes.
 */
package push.vendor;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.Token;

import app.sky.util.JsonUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.util2.PrefsHelper;

import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import wind.push.net.PushRegisterResp;
import wind.push.obj.RegiTokenInfo;

public class PushRegisterListener extends BaseRequestObjectListener {
    /**
     * Kept so both outcomes can log which platform the request was for.
     */
    public final PushRegisterReq request;

    public PushRegisterListener(PushRegisterReq req) {
        super();
        this.request = req;
    }

    @Override
    public void onError(com.selmetix.sky.protocol.model.Error error, Token token, BaseHandle handle, Object tag) {
        PushInit.writeDebugFileLog(" sendPushRegiInfoRequest # "
                + new StringBuilder("error - platform = ").append(request.Platform).append(", error = ").append(error.toString()).toString()
                + "\n ################### try http report ####################");
        // Only this log call is guarded; if it throws, the catch writes the exception's stack
        // trace instead.
        try {
            PushInit.writeDebugFileLog(" PushCommUtil.doHttpReportRegInfo() mobWftWebUrl is empty. report error @.@");
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder(" PushCommUtil.doHttpReportRegInfo() Exception #### ");
            String stackTrace;
            try {
                // 收集异常及其所有cause的堆栈
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                // Prints each cause in the chain after the top exception, ending when getCause
                // returns null.
                for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                    cause.printStackTrace(printWriter);
                }
                printWriter.close();
                stackTrace = stringWriter.toString();
            } catch (Exception e2) {
                e2.toString();
                // If building the trace fails, the log gets just the prefix with an empty trace.
                stackTrace = "";
            }
            PushInit.writeDebugFileLog(builder.append(stackTrace).toString());
        }
    }

    @Override
    public void render(Object resultData) {
        // resultData must be a PushRegisterResp, or this cast throws.
        PushRegisterResp resp = (PushRegisterResp) resultData;
        PushInit.writeDebugFileLog(" sendPushRegiInfoRequest ## render ##PushRegisterResp.");
        Context context = PushInit.getContext();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("key_push_token_register_info", null);
        // With no stored record, or one without a registration ID, nothing is updated, but success
        // is still logged.
        if (!TextUtils.isEmpty(json)) {
            RegiTokenInfo regiTokenInfo = JsonUtils.fromJson(json, RegiTokenInfo.class);
            if (regiTokenInfo != null && !TextUtils.isEmpty(regiTokenInfo.getRegiID())) {
                // Stamps the current time and the uploaded flag, then writes the record back as
                // JSON under the same key.
                regiTokenInfo.setRespTime(System.currentTimeMillis());
                regiTokenInfo.setUploaded(true);
                String newJson = JsonUtils.toJson(regiTokenInfo);
                PushInit.writeDebugFileLog(" @@@ register token info update resp time. ");
                PrefsHelper.getInstance().putString("key_push_token_register_info", newJson);
            }
        }
        PushInit.writeDebugFileLog(new StringBuilder(" sendPushRegiInfoRequest # success # platform - ").append(request.Platform).toString());
    }
}
