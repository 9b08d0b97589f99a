/*
 * A per-user, per-day cache of account feature check results: string key/value pairs kept in
 * accountDateMap, plus the date they were saved. The companion turns an instance into JSON with
 * JsonUtils and keeps it in LiteCache under "AccountDataCache-" plus the user id. saveCache stamps
 * saveDate before it stores the data, and isOutDate compares that stamp with
 * JsonUtils.getCurrentDate(), so a cache is valid only on the day it was saved. equalsValue lets
 * callers decide whether a fresh result differs from the stored one.
 */
package com.selmetix.sky.login.plug

import com.alibaba.fastjson.annotation.JSONField
import com.selmetix.init.iface.IData
import com.selmetix.util.LiteCache

import app.helper.ActivityHelper

import app.sky.util.JsonUtils

/**
 *
 * 账号功能验证缓存类
 */
class AccountDataCache : IData {


    /*缓存日期*/
    @field:JSONField(name = "saveDate")
    var saveDate: String = ""

    /*账号功能验证数据结果 */
    @field:JSONField(name = "accountDateMap")
    var accountDateMap: MutableMap<String, String> = mutableMapOf()


    /**
     * Returns false as soon as a key of newCache is missing here or maps to a value that
     * ActivityHelper.isEqual rejects; keys found only in this instance are not checked, so
     * {A=1,B=2}.equalsValue({A=1}) is true while {A=1}.equalsValue({A=1,B=2}) is false, and an
     * empty newCache always gives true.
     */
    fun equalsValue(newCache: AccountDataCache): Boolean {
        val mutableMapOf = mutableMapOf<Unit, String>()
        newCache.accountDateMap.forEach {
            (key, value) ->
            if (!this.accountDateMap.containsKey(key)) {
                return false
            }
            if (!ActivityHelper.isEqual(this.accountDateMap.get(key), value)) {
                return false
            }
            mutableMapOf[Unit] = value
        }
        return true
    }

    fun getValue(key: String): String? {
        return accountDateMap.get(key)
    }

    fun isOutDate(): Boolean {
        return !ActivityHelper.isEqual(JsonUtils.getCurrentDate(), saveDate)
    }

    fun updateDate() {
        saveDate = JsonUtils.getCurrentDate()
    }


    override fun toString(): String {
        return accountDateMap.toString()
    }


    companion object {
        /*用户收费状态缓存key*/
        const val ACCOUNT_STAGE = "AccountStage"

        /*账号是否有购买*/
        const val ISBUY = "IsBuy"

        /*公网(sky)登录****/
        const val OVERSEALOGINLIMIT = "OVERSEALOGINLIMIT"
        /*需要验证的功能*/
        var ACCOUNT_KEYS = arrayOf(OVERSEALOGINLIMIT, ISBUY, ACCOUNT_STAGE)

        /**
         * Callers treat a null result as no cache; the key matches the one saveCache builds by
         * concatenation.
         */
        fun loadCache(userId: Int): AccountDataCache? {
            return JsonUtils.parseObject(LiteCache.getCache("AccountDataCache-$userId"), AccountDataCache::class.java)
        }

        /**
         * Changes the saveDate of the instance passed in, so the caller's object also carries the
         * new date.
         */
        fun saveCache(userId: Int, cache: AccountDataCache) {
            cache.updateDate()
            LiteCache.saveCache("AccountDataCache" + "-" + userId, JsonUtils.toJsonString(cache))
        }


    }


}
