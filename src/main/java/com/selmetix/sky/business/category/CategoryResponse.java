package com.selmetix.sky.business.category;

import com.selmetix.sky.business.model.CategoryData;

import java.util.List;

/**
 * The category query's answer: the categories added, modified and removed since the last query.
 */
public class CategoryResponse {
    public List<CategoryData> addList_WindcodeData;
    public List<CategoryData> modifyList_WindcodeData;
    public List<CategoryData> removeList_WindcodeData;
}
