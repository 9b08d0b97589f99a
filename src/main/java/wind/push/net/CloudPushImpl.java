/*
 * Sends the two push requests through the base class's dealSkyOperation. Each method wraps its
 * request in an anonymous descriptor. The descriptor supplies the payload list built by
 * CommonUtil.add, a handler wrapping the caller's listener, an app class, a command id and a log
 * holder. The returned IntegerToken comes straight from dealSkyOperation. getPushChannel uses
 * RequestSkyData with a null log holder, while sendRegister uses RequestSkyData4Proxy and forwards
 * the caller's ValueHolder.
 */
package wind.push.net;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.request.RequestSkyData;
import com.selmetix.sky.protocol.model.request.RequestSkyData4Proxy;
import com.selmetix.sky.protocol.model.util.CommonUtil;
import com.selmetix.sky.protocol.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky.callback.MessageListener;

import java.util.List;

public class CloudPushImpl extends BaseBo implements ICloudPushDao{
	
	public static final int SERIALCODE_FUNDINFO = 1;
	public static final int SERIALCODE_BUYINFO = 2;
	public static final int SERIALCODE_GRADE = 3;
	public static final int SERIALCODE_FUNDTYPE = 4;
	
	public CloudPushImpl(BaseHandle handle) {
		super(handle);
	}

	@Override
	public IntegerToken getPushChannel(final PushChannelReq req, final BaseRequestObjectListener<PushChannelResp> listener){
		// The callbacks read the final parameters req and listener, so each descriptor is bound to
		// the single call that created it.
		RequestSkyData dataMenu = new RequestSkyData() {
			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(req);
			}

			@Override
			public MessageListener getListener() {
				// Each call to getListener builds a new handler instance, all of them wrapping the
				// same caller listener.
				return new DefaultSkyCallbackHandler<PushChannelResp>(listener) {};
			}
			
			@Override
			public int getAppClass() {
				// Both requests return app class 1807; only the command id tells them apart, 2106
				// here against 2105 in sendRegister.
				return 1807;
			}

			@Override
			public int getCommandId() {
				return 2106;
			}

			@Override
			public ValueHolder getSkylog() {
				return null;
			}
		};

		return dealSkyOperation(dataMenu);
	}
	
	@Override
	public IntegerToken sendRegister(final PushRegisterReq req, final BaseRequestObjectListener<PushRegisterResp> listener, final ValueHolder valueHolder) {
		RequestSkyData4Proxy data = new RequestSkyData4Proxy() {
			@Override
			public List<?> reqeustData() {
				return CommonUtil.add(req);
			}
			
			@Override
			public ValueHolder getSkylog() {
				return valueHolder;
			}

			@Override
			public MessageListener getListener() {
				return new DefaultSkyCallbackHandler<PushRegisterResp>(listener) {};
			}

			@Override
			public int getAppClass() {
				return 1807;
			}

			@Override
			public int getCommandId() {
				return 2105;
			}
		};
		return dealSkyOperation(data);
	}

}
