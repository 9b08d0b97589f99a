/*
 * Static bodies for IRequestCall's default methods: the plain call and error variants do nothing,
 * each call2 forwards its data or list to call.call, and onReceive returns false.
 */
package app.protocol.request;

import androidx.annotation.WorkerThread;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.protocol.processor.IRequestCall;

import java.util.ArrayList;

/**
 * IRequestCall 的默认方法实现
 */
public final class RequestCallDefaults {

	public
	static void call(IRequestCall call, Object data) {

	}

	public
	static void call2(IRequestCall call, Object data, int index) {

		// The index argument is not used; only data reaches call.
		call.call(data);
	}

	public
	static void call(IRequestCall call, ArrayList list) {

	}

	public
	static void call2(IRequestCall call, ArrayList list, int index) {

		call.call(list);
	}

	public
	static void error(IRequestCall call, int errorCode, int subCode) {

	}
// 自定义接收在工作线程
	@WorkerThread
	public
	static boolean onReceive(IRequestCall call, SkyMessage message, int code, boolean flag) {

		return false;
	}

}
