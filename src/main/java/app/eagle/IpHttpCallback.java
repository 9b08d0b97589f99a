/*
 * HTTP callback that reads a response body as an IP string and hands it to an IpResolveCallback,
 * which schedules the login report. onSuccess receives the body on the main handler. onIpResolved
 * runs on whichever thread calls dispatchResponse or onError.
 */
package app.eagle;

import android.text.TextUtils;

import app.login.util.LogUtil;
import app.net.params.HttpUtil;
import app.text.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class IpHttpCallback extends HttpUtil.HttpCallback {

	/**
	 * The callback must be an IpResolveCallback or null; any other IpCallback fails the casts
	 * below.
	 */
	public final EagleUtils.IpCallback callback;

	public IpHttpCallback(EagleUtils.IpCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onError(Call call, Exception e) {
		if (callback != null) {
			((IpResolveCallback) callback).onIpResolved(null);
		}
	}

	@Override
	public void onSuccess(Object result) {
		String ipResp = (String) result;
	}

	@Override
	public void dispatchResponse(Call call, final Response response) {

		String dataStr = "";
		// A failed read leaves dataStr empty, which later counts as a failure.
		try {
			dataStr = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.logDebug("EagleUtils",
				StringUtils.concatStrTwo(
						" [EAGLE_C] get ip for eagle onSeccess = ", dataStr));

		final String ipResp = dataStr;

		HttpUtil.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(ipResp);
			}
		});
		if (callback == null) {
			return;
		} else {

			// Only status 200 with a non-empty body reaches the final onIpResolved(ipResp) call. A
			// 404, or a 200 with an empty body, resolves with null.
			if (response.code() == 200) {
				if (!TextUtils.isEmpty(ipResp)) {
					LogUtil.logDebug("EagleUtils", StringUtils.concatStrTwo(
							" [EAGLE_C] get ip for eagle response 000 = ",
							ipResp));

				} else {
					((IpResolveCallback) callback).onIpResolved(null);
					return;
				}

			} else {
				((IpResolveCallback) callback).onIpResolved(null);
				return;
			}
		}

		((IpResolveCallback) this.callback).onIpResolved(ipResp);
	}
}
