/*
 * Holds a serialized response with a return code, a message and a JSON string payload, and lazily
 * turns that payload into agreement metadata. getAgreementMeta parses retData once as a JSON array
 * and caches the result in agreementMetas. Later calls return the cache without parsing again.
 */
package com.selmetix.login.agreement

import android.text.TextUtils
import app.login.LoginHelper
import app.login.privacy.AgreementMeta
import app.sky.util.JsonUtils
import app.sky.util.LogUtils
import com.alibaba.fastjson.JSONObject
import com.selmetix.init.iface.IData
import com.selmetix.sky.protocol.annotation.SerialUnit
import com.selmetix.sky.protocol.annotation.SerialUnits
import com.selmetix.sky.protocol.interf.SelfDefineStruct
import com.selmetix.sky.protocol.interf.SkySerialList

class PrivacyResponse : SkySerialList, SelfDefineStruct, IData {
    /**
     * Cache filled by getAgreementMeta. It stays null until retData parses as a JSON array, so a
     * failed or empty parse is retried on the next call.
     */
    var agreementMetas: MutableList<AgreementMeta>? = null
    @SerialUnits(SerialUnit(0))
    var retCode: Short = 0
    @SerialUnits(SerialUnit(1))
    var retMsg = ""
    @SerialUnits(SerialUnit(2))
    var retData: String = ""

    fun getAgreementMeta(): List<AgreementMeta> {
        var result = agreementMetas
        if (result != null) {
            return result
        }
        if (!TextUtils.isEmpty(retData)) {
            val arrayList: com.alibaba.fastjson.JSONArray? = JsonUtils.parseArray(retData)
            if (arrayList != null) {
                val localAgreementMetas = mutableListOf<AgreementMeta>()
                // The cache is set before the loop, so if an exception stops the loop partway, the
                // entries added so far stay cached and are returned.
                agreementMetas = localAgreementMetas
                try {
                    arrayList.forEach {
                        if (it is JSONObject) {
                            val type = it.getInteger("Type")
                            val viewID = it.getString("ViewID")
                            val version = it.getString("Version")
                            if (!TextUtils.isEmpty(viewID) && !TextUtils.isEmpty(version)) {
                                // Only entries with Type 1, 2 or 3 and a non-empty ViewID and
                                // Version are kept. A missing Type reads as null, which is not in
                                // the array, so that entry is dropped.
                                if (type in arrayOf(3, 1, 2)) {
                                    agreementMetas!!.add(
                                        AgreementMeta(
                                            type,
                                            "",
                                            "",
                                            LoginHelper.agreementConfig.getPrefixUrl() + viewID,
                                            version
                                        )
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logError("Agreement", "parse error=" + e)
                }
                return agreementMetas!!
            }
        }
        // An empty or non-array payload gives a new empty list on every call, and nothing is
        // cached.
        return ArrayList<AgreementMeta>()
    }

}
