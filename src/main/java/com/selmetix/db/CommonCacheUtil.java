/*
 * Caches arbitrary objects as JSON text in CommonCacheModel rows keyed by id. Writes use the
 * shared CommDao's key-based upsert, and reads look up the row by id and parse the stored text
 * back with JsonUtils.
 */
package com.selmetix.db;

import com.selmetix.db.orm.model.CommonCacheModel;

import app.sky.util.JsonUtils;

import java.util.List;

public class CommonCacheUtil {

	/**
	 * Serialises data to JSON and upserts it under id. Any exception is printed and ignored.
	 */
	public static void saveCache(String id, Object data){
		try {
            CommonCacheModel cacheModel = new CommonCacheModel();
            cacheModel.id = id;
            cacheModel.data = JsonUtils.toJson(data);
            CommDao.getInstance().createOrUpdateByKey(cacheModel, CommonCacheModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Stores the string as it is, without JSON encoding, and does not catch exceptions.
     */
    public static void saveCacheString(String id, String data){
        CommonCacheModel cacheModel = new CommonCacheModel();
        cacheModel.id = id;
        cacheModel.data = data;
        CommDao.getInstance().createOrUpdateByKey(cacheModel, CommonCacheModel.class);
    }

	/**
	 * Uses the stored row only when exactly one row matches. Otherwise it reads data from the
	 * probe model built here, which never set data. Returns null when there is no text or when
	 * parsing fails.
	 */
	public static Object getCacheObject(String id, Class<?> classOfList) {
		try {
            CommonCacheModel cacheModel = new CommonCacheModel();
            cacheModel.id = id;
            List<CommonCacheModel> cacheModels = CommDao.getInstance().queryByKey(cacheModel, CommonCacheModel.class);
            CommonCacheModel result;
            if (cacheModels!=null && cacheModels.size() == 1)
                result = cacheModels.get(0);
            else result = cacheModel;
            String resultString = result.data;
            if (resultString != null)
                return JsonUtils.parseObject(resultString, classOfList);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}


    /**
     * Same lookup as getCacheObject, but parses the text as a list of classOfList. Failures are
     * not caught here.
     */
    public static List<?> getCacheList(String id, Class<?> classOfList) {
        CommonCacheModel cacheModel = new CommonCacheModel();
        cacheModel.id = id;
        List<CommonCacheModel> cacheModels = CommDao.getInstance().queryByKey(cacheModel, CommonCacheModel.class);
        CommonCacheModel result;
        if (cacheModels!=null && cacheModels.size()==1)
            result = cacheModels.get(0);
        else result = cacheModel;
        String resultString = result.data;
        if(resultString != null){
            return JsonUtils.parseList(resultString, classOfList);
        }
        return null;
    }
    /**
     * Deletes every cache row and returns the count, or -1 when the delete fails.
     */
    public static int cleanCache() {
        return CommDao.getInstance().delete(CommonCacheModel.class);
    }
}
