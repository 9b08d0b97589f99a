package com.selmetix.sky.business.category;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.request.RequestSkyData;
import com.selmetix.sky.protocol.model.util.CommonUtil;
import com.selmetix.sky.protocol.processor.BaseBo;

import java.util.List;

import app.sky.callback.MessageListener;
import app.sky2.ValueHolder;

/**
 * The category query over Sky, as CategoryHandler asks for it through InterfaceFactory. The code
 * names no command for it: app class 2909 (the app's business class) with command 19561 is this
 * build's choice, and the stand-in server answers it.
 */
public class CategoryBo extends BaseBo implements ICategory {

    public CategoryBo(BaseHandle handle) {
        super(handle);
    }

    @Override
    public IntegerToken queryCategory(final String[] windCodes, final BaseRequestObjectListener<CategoryResponse> listener) {
        RequestSkyData data = new RequestSkyData() {
            @Override
            public List<?> reqeustData() {
                return CommonUtil.add((Object) windCodes);
            }

            @Override
            public MessageListener getListener() {
                return new DefaultSkyCallbackHandler<CategoryResponse>(listener) {};
            }

            @Override
            public int getAppClass() {
                return 2909;
            }

            @Override
            public int getCommandId() {
                return 19561;
            }

            @Override
            public ValueHolder getSkylog() {
                return null;
            }
        };
        return dealSkyOperation(data);
    }
}
