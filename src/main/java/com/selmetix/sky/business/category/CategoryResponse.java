package com.selmetix.sky.business.category;

import com.selmetix.sky.business.model.CategoryData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import java.util.List;

/**
 * The category query's answer: the categories added, modified and removed since the last query,
 * each list a short count and then its CategoryData.
 */
public class CategoryResponse implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    public List<CategoryData> addList_WindcodeData;
    @SerialUnits(@SerialUnit(1))
    public List<CategoryData> modifyList_WindcodeData;
    @SerialUnits(@SerialUnit(2))
    public List<CategoryData> removeList_WindcodeData;
}
