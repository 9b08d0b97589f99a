package com.selmetix.percent.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selmetix.lib.web.MainHybridWebActivity;
import com.selmetix.percent.enterprise.model.WebOperateModel;

import helper.text.UrlParamUtils;

import app.entry.agreement.SiteManager;
import lib.base.core.util.GsonRegistry;
import app.login.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * [WindOutJumpActivity]用作自定义协议(bfapp://)跳转的入口。
 */
public class WindOutJumpActivity extends Activity {

    /**
     * 解析如 bfapp://rimedata=xxxx 的协议地址，按其中的操作进行页面跳转
     */
    public final String handleProtocolUrl(String url) {
        int startFlag = url.indexOf("bfapp://");
        if (startFlag != -1) {
            String schemeStr = url.substring(startFlag + 8);
            if (!TextUtils.isEmpty(schemeStr)) {
                // The empty default means a missing rimedata parameter skips all parsing.
                String rimedata = UrlParamUtils.extractParam(schemeStr, "rimedata", "");
                if (!TextUtils.isEmpty(rimedata)) {
                    // 优先使用代理Gson，否则使用默认Gson（不存在时创建并缓存）
                    Map<String, Gson> gsons = GsonRegistry.GSONS;
                    // The lookup order is delegateGson, then defaultGson. A newly built instance
                    // is put back into the shared GSONS map under defaultGson, so later lookups
                    // reuse it.
                    Gson gson = gsons.get("delegateGson");
                    if (gson == null) {
                        gson = gsons.get("defaultGson");
                        if (gson == null) {
                            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
                            gsons.put("defaultGson", gson);
                        }
                    }
                    WebOperateModel webOperateModel = gson.fromJson(rimedata, WebOperateModel.class);
                    LogUtil.logDebug("协议跳转", "rimedata=" + rimedata);
                    if (webOperateModel != null) {
                        switch (webOperateModel.getOperate()) {
                            case "pagejump":// 页面跳转
                                if (webOperateModel.getData() != null) {
                                    if ("route".equals(webOperateModel.getData().getType())) {
                                        String key = webOperateModel.getData().getUrl();
                                        if (!TextUtils.isEmpty(key)) {
                                            LogUtil.logDebug("协议跳转", "路由=" + key);
                                            Intent intent = new Intent(this, MainHybridWebActivity.class);
                                            // The route is appended after "#", so a url of "/a/b"
                                            // yields the H5 base URL + "#/a/b". HomeActivity
                                            // passes its page address under the same extra key.
                                            intent.putExtra("stock_commom_url", SiteManager.INSTANCE.buildH5Url() + "#" + key);
                                            startActivity(intent);
                                            // Finishing here keeps this entry activity out of the
                                            // back stack once the target page is open.
                                            finish();
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            LogUtil.logDebug("协议跳转", "参数提取失败");
        }
        // Every path returns an empty string, so the return value carries no outcome.
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        // Window flags and status-bar changes are made before super.onCreate.
        View statusBarView = viewGroup.findViewWithTag("TAG_STATUS_BAR");
        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }

        View offsetView = window.getDecorView().findViewWithTag("TAG_OFFSET");
        if (offsetView != null) {
            // When tag -123 is true, the top margin is reduced by the status-bar height, and the
            // tag is then set to false so a later run does not reduce it again.
            Object tag = offsetView.getTag(-123);
            if (tag != null && (boolean) tag) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
                int top = lp.topMargin - LogUtil.getStatusBarHeight(this);
                lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin);
                offsetView.setTag(-123, false);
            }
        }

        super.onCreate(savedInstanceState);
        LogUtil.logDebug("协议跳转", "开始解析自定义协议参数");
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // The whole URI is decoded first, so percent-encoded JSON inside rimedata (for
                // example "%7B" becoming "{") is readable before the parameter is extracted.
                String json = URLDecoder.decode(uri.toString(), "UTF-8");
                LogUtil.logDebug("协议跳转", "json=" + json);
                handleProtocolUrl(json);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logDebug("协议跳转", "参数解码异常");
            }
        }
    }

}
