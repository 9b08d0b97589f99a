package com.selmetix.sky.business.category;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

/**
 * The category query over Sky: the categories of the given codes, answered as a CategoryResponse.
 */
public interface ICategory extends IBaseBo {
    IntegerToken queryCategory(String[] windCodes, BaseRequestObjectListener<CategoryResponse> listener);
}
