/*
 * Sends get- and save-user-data requests and passes their replies to a listener. Each static
 * request method checks foreground state, user id, arguments and connection. It then builds a
 * packet whose receiver is a new MyAccount holding an empty reply model and the caller's listener,
 * serializes the request by reflection and sends it. The reply reaches that instance through
 * onSkyMessageReceive, which resets skyResData, decodes the body and hands skyResData to the
 * listener; errors reach the listener only if it is a SkyStatusListener.
 */
package com.selmetix.sky.business;

import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.response.CommonResponseMessage;
import com.selmetix.sky.business.requestMod.SkyGetUserData;
import com.selmetix.sky.business.requestMod.SkySaveUserData;
import com.selmetix.sky.business.responseMod.SkyGetUserDataModel;
import com.selmetix.sky.business.responseMod.SkySaveUserDataModel;
import com.selmetix.sky.protocol.reflect.ReflectController;
import com.selmetix.sky.protocol.reflect.ReflectSerialize;

import app.base.WindApp;
import app.sky.util.JsonUtils;
import app.sky2.ValueHolder;
import app.sky.callback.SkyErrorListener;
import app.sky.callback.SkyStatusListener;
import app.sky.callback.StatusListener;
import app.protocol.codec.SkyCallbackData;
import app.protocol.codec.SkyPacket;
import app.net.packet.PacketStream;
import app.core.ui.state.ActivityStateUtil;
import app.text.StringUtils;

import java.util.ArrayList;

public class MyAccount extends CommonResponseMessage implements SkyErrorListener {

	/**
	 * Command ids are offsets from this base: 0x3EF is 1007, so get is 1007 + 489 = 1496 and save
	 * is 1497; the base also goes out as the packet's appClass.
	 */
	public static final int BASE_SECTOR_CMD = 0x3EF;

	/** 获取用户数据 cmd */
	public static final int CMD_GET_USERDDATA = BASE_SECTOR_CMD + 489;
	/** 保存用户数据 cmd */
	public static final int CMD_SAVE_USERDDATA = BASE_SECTOR_CMD + 490;

	/**
	 * Empty model chosen by the request method; decoded replies are built from it, and if it is
	 * null unSerializeBody returns false.
	 */
	private final Object modelObj;
	/**
	 * Holder passed to the listener; a serialNum of -1 means no reply was decoded.
	 */
	private final SkyCallbackData skyResData;
	private final StatusListener receiver;

	/**
	 * Set only by the static request methods on the instance they create; each stays -1 until
	 * sendMessage returns.
	 */
	private int GetUserDataSerialNum = 0;
	private int SaveUserDataSerialNum = 0;

	public MyAccount(Object obj, StatusListener receiver) {
		this.modelObj = obj;
		this.receiver = receiver;
		this.skyResData = new SkyCallbackData();
		this.skyResData.records = new ArrayList<>();
		this.skyResData.serialNum = -1;
	}

	/**
	 * Runs at the start of every reply, so records only ever hold the current reply's model.
	 */
	private void ClearResponse() {
		skyResData.serialNum = -1;
		if (skyResData.records.size() > 0) {
			skyResData.records.clear();
		}
	}

	/**
	 * 获取用户数据
	 *
	 * @return
	 *      -2:未在前台
	 *      -1:未连接
	 *      0:参数错误
	 */
	public static int GetUserDataRequest(String key, ValueHolder skylog, StatusListener receiver) {
		// 判断是否在前台
		if (!ActivityStateUtil.isForeground()) {
			return -2;
		}

		// 参数检查
		if (GetUserId() == 0 || key == null || receiver == null) {
			return 0;
		}
		// 网络判断
		if (!IsConn()) {
			return -1;
		}
		// 发送请求
		SkyGetUserDataModel model = new SkyGetUserDataModel();
		// 构建请求包
		SkyPacket packet = new SkyPacket();
		MyAccount obj = new MyAccount(model, receiver);
		packet.appClass = BASE_SECTOR_CMD;
		packet.commandId = CMD_GET_USERDDATA;
		packet.bodysize = 0;
		packet.body = null;
		packet.receive = obj;
		packet.skylog = skylog;

		// Preset to -1, so a failed serialization or a thrown exception also returns -1 to the
		// caller.
		obj.GetUserDataSerialNum = -1;
		try {
			SkyGetUserData request = new SkyGetUserData();
			request.a_userid = GetUserId();
			request.b_dataKey = key;

			ReflectSerialize ser = new ReflectSerialize();// 序列化数据
			if (ser.Serialize(request, packet)) {
				// The serial number returned by the shared processor becomes the method's result.
				obj.GetUserDataSerialNum = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj.GetUserDataSerialNum;
	}

	public static int GetUserId() {
		return SkyProcessor.Holder.INSTANCE.getUserIdOrDefault();
	}

	public static boolean IsConn() {

		return SkyProcessor.Holder.INSTANCE.isAvailable();
	}

	/**
	 * 保存用户数据
	 *
	 * @return
	 *      -2:未在前台
	 *      -1:未连接
	 *      0:参数错误
	 */
	public static int SaveUserDataRequest(String key, byte[] rawData, ValueHolder skylog, StatusListener receiver) {
		// 判断是否在前台
		if (!ActivityStateUtil.isForeground()) {
			return -2;
		}

		// 参数检查
		if (GetUserId() == 0 || key == null || receiver == null) {
			return 0;
		}
		// 网络判断
		if (!IsConn()) {
			return -1;
		}

		// 发送请求
		SkySaveUserDataModel model = new SkySaveUserDataModel();
		// 构建请求包
		SkyPacket packet = new SkyPacket();
		MyAccount obj = new MyAccount(model, receiver);
		packet.appClass = BASE_SECTOR_CMD;
		packet.commandId = CMD_SAVE_USERDDATA;
		packet.bodysize = 0;
		packet.body = null;
		packet.receive = obj;
		packet.skylog = skylog;

		obj.SaveUserDataSerialNum = -1;
		try {
			SkySaveUserData request = new SkySaveUserData();
			request.a_userid = GetUserId();
			request.b_dataKey = key;
			request.c_rawData = rawData;

			ReflectSerialize ser = new ReflectSerialize();// 序列化数据
			if (ser.Serialize(request, packet)) {
				obj.SaveUserDataSerialNum = SkyProcessor.Holder.INSTANCE.sendMessage(packet, false, 0, 10000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj.SaveUserDataSerialNum;
	}

	@Override
	public void onSkyError(int errno, int commandId) {
		// Only SkyStatusListener receivers are told of errors; an exception they throw is printed,
		// not rethrown.
		if (receiver != null && receiver instanceof SkyStatusListener) {
			try {
				((SkyStatusListener) receiver).onSkyStatusCode(errno, commandId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSkyMessageReceive(SkyMessage message) {
		// Reset first, so a null message or null body still notifies the listener with serialNum
		// -1 and an empty list.
		ClearResponse();
		if (message != null) {
			byte[] data = message.getSerializedData();
			if (data != null) {

				skyResData.serialNum = message.getSkyHeader().getSerialNum();
				unSerialize(data, data.length);
			}
		}

		WLog2.log(WindApp.getApplication(), WLog2.LogLevel.WARN, "NewsCmd",
				StringUtils.newBuilder("receiver=").append(receiver == null).toString());
		if (receiver != null) {
			receiver.onSkyEvent(skyResData);
		}
	}

	@Override
	public boolean unSerializeBody(byte[] src, int offset, int len) {
		// A null model, a null source or a zero length yields false, with nothing added to
		// records.
		if (modelObj == null || src == null || len == 0) {
			return false;
		}
		PacketStream ps = new PacketStream(src, offset, len, false);
		try {
			// The whole source array is hex-logged only when it is shorter than 200 bytes.
			if (src.length < 200) {
				WLog2.log(WindApp.getApplication(), WLog2.LogLevel.WARN, "NewsCmd",
						"新闻反序列化MyAccount=" + JsonUtils.toHexString(src));
			}
			ReflectController rc = new ReflectController(ps, offset, len);// 反射布包反序列化
			// The object that copy returns, filled from the stream, is what gets added, giving one
			// record per successful decode.
			Object tmp = rc.copy(modelObj);
			skyResData.records.add(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			WLog2.log(WindApp.getApplication(), WLog2.LogLevel.WARN, "NewsCmd",
					"新闻反序列化异常=" + e.getMessage());
			return false;
		} finally {
			ps.close();
		}
		return true;
	}

}
