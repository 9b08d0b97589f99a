package com.selmetix.percent.enterprise.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.selmetix.log.log1.Logger;
import com.selmetix.percent.enterprise.SplashActivity;
import com.selmetix.share.platform.wechat.WeChatEventHandlerActivity;

import app.base.WindApp;
import app.base.activity.AppLifecycleManager;
import app.jump.JumpRouterKt;
import app.widget.Validator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.Triple;

public class WXEntryActivity extends WeChatEventHandlerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // targetSdk >= 26 时，透明或浮动的 Activity 取消固定屏幕方向
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            // Defaults to false, so any reflection failure leaves the orientation as declared.
            boolean isTranslucentOrFloating = false;
            try {
                // Reads the hidden internal Window styleable array to resolve theme attributes. It
                // then calls ActivityInfo's hidden static isTranslucentOrFloating on them.
                Field windowField = Class.forName("com.android.internal.R$styleable")
                        .getDeclaredField("Window");
                windowField.setAccessible(true);
                int[] styleableRes = (int[]) windowField.get(null);
                final TypedArray ta = obtainStyledAttributes(styleableRes);
                Method m = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isTranslucentOrFloating) {
                try {
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo o = (ActivityInfo) field.get(this);
                    // Changes this activity's own ActivityInfo before super.onCreate runs, so the
                    // base class already sees an unspecified orientation.
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        // The type check and the instanceof check both guard the cast that follows.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX &&
                req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req message = (ShowMessageFromWX.Req) req;
            try {
                String extInfo = message.message.messageExt;
                Logger.INSTANCE.log("WeiXin", "extInfo = " + extInfo);
                if (!TextUtils.isEmpty(extInfo)) {
                    extInfo = extInfo.replace("wftapp://", "");
                    handleExtInfo(extInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.INSTANCE.logThrowable(e);
            }
        }
        // Reached for every request, whether handled, ignored or after a caught exception, so this
        // activity never stays open.
        finish();
    }

    public final void handleExtInfo(String extInfo) {
        // The first, second and third parts of the parsed triple become the MsgTag, data and
        // extends extras.
        Triple<String, String, String> dto = JumpRouterKt.parseOperate(extInfo);
        Bundle data = new Bundle();
        data.putString("MsgTag", dto.getFirst());
        data.putString("data", dto.getSecond());
        data.putString("extends", dto.getThird());
        Intent intent = new Intent();
        // setPackage limits the intent to this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtras(data);
        intent.putExtra("jumpFrom", "weixin");
        intent.putExtra("wei_xin_function_jump", extInfo);
        Activity top = AppLifecycleManager.InstanceHolder.INSTANCE.getCurrentActivity();
        // A null top activity, or one that is not a Validator, leaves validator null and takes the
        // splash branch.
        Validator validator = top instanceof Validator ? (Validator) top : null;
        if (validator != null && validator.isValid()) {
            Logger.INSTANCE.log("WeiXin", "customContentString = ${customContentString}; title = ${title}; description = $description" );
        }else{
            Logger.INSTANCE.log("WeiXin", "启动WindStartAppSplash" );
            intent.setClass(WindApp.getApplication(), SplashActivity.class);
            // A new task is needed because the class is set against the application context.
            // CLEAR_TOP clears any activities above an existing SplashActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
