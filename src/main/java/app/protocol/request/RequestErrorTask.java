/*
 * Carries a request bundle and two error codes so a failure can be delivered later as a Runnable,
 * by calling error on the bundle's mReference.
 */
package app.protocol.request;

import com.selmetix.sky.protocol.processor.IRequestCall;
import com.selmetix.sky.protocol.processor.RequestBundle;

// 请求失败
public final class RequestErrorTask implements Runnable {
	public final RequestBundle bundle;
	public final int errorCode;
	public final int subCode;

	public RequestErrorTask(RequestBundle bundle, int errorCode, int subCode) {
		this.bundle = bundle;
		this.errorCode = errorCode;
		this.subCode = subCode;
	}

	@Override
	public void run() {
		IRequestCall request = this.bundle.mReference;
		// With a null mReference there is no call to notify, and the codes are dropped.
		if (request != null) {
			request.error(this.errorCode, this.subCode);
		}

	}

}
