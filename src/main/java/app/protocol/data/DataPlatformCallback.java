package app.protocol.data;

import com.selmetix.sky.business.dataplatform.ResponseByteModel;
import com.selmetix.sky.protocol.processor.IRequestCall;

/**
 * 数据平台请求回调
 */
public class DataPlatformCallback implements IRequestCall<ResponseByteModel> {
}
