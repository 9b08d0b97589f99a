/*
 * Contract for the two push network calls, channel lookup and token registration; each returns an
 * IntegerToken and takes a listener typed to its own response class.
 */
package wind.push.net;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

import app.sky2.ValueHolder;

public interface ICloudPushDao extends IBaseBo {
	
	/**
	 * 获取推送通道信息
	 */
	IntegerToken getPushChannel(PushChannelReq req, BaseRequestObjectListener<PushChannelResp> listener);
	
	/**
	 * 发送推送token信息到服务器
	 */
	public IntegerToken sendRegister(PushRegisterReq req,
			BaseRequestObjectListener<PushRegisterResp> listener,
			ValueHolder skyLog);
}
