/*
 * Static helpers read, write and delete cached H5 strings, stored as H5CommonCacheModel rows
 * through the CommDao singleton. Every keyed call builds a fresh model with id and ip. It then
 * builds a filter map that holds the model's key column and value, read after id and ip are set,
 * plus an "ip" entry. A cache entry is therefore addressed by the id and ip pair.
 */
package com.selmetix.db;

import com.selmetix.db.orm.model.H5CommonCacheModel;

import java.util.HashMap;
import java.util.List;

public class H5CommonCacheUtil {
    public static int cleanCache() {
        return CommDao.getInstance().delete(H5CommonCacheModel.class);
    }

    public static int cleanCacheByKey(String id,String ip) {
        H5CommonCacheModel cacheModel = new H5CommonCacheModel();
        cacheModel.id = id;
        cacheModel.ip = ip;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(cacheModel.getKey(), cacheModel.getValue());
        params.put("ip",cacheModel.ip);
        // Returns CommDao.delete's int result for rows that match both the key and the ip.
        return CommDao.getInstance().delete(cacheModel, params, H5CommonCacheModel.class);
    }

    public static String getCacheString(String id,String ip) {
        H5CommonCacheModel cacheModel = new H5CommonCacheModel();
        cacheModel.id = id;
        cacheModel.ip = ip;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(cacheModel.getKey(), cacheModel.getValue());
        params.put("ip",cacheModel.ip);
        List<H5CommonCacheModel> queryResult = CommDao.getInstance().queryByKey(cacheModel, params, H5CommonCacheModel.class);
        // Only a single match is used. Zero rows, several rows or a null result fall back to the
        // fresh model's data field, which this method never sets.
        if (queryResult != null && queryResult.size() == 1) {
            return queryResult.get(0).data;
        }
        return cacheModel.data;
    }

    public static void saveCacheString(String id,String ip,String data) {
        H5CommonCacheModel cacheModel = new H5CommonCacheModel();
        cacheModel.id = id;
        cacheModel.ip = ip;
        cacheModel.data = data;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(cacheModel.getKey(), cacheModel.getValue());
        params.put("ip",cacheModel.ip);
        CommDao.getInstance().createOrUpdateByKeys(cacheModel, params, H5CommonCacheModel.class);
    }
}
