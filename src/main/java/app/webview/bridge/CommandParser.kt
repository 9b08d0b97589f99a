/*
 * Turns a JSON command string from a web page into a CommandResult that names a shell action and
 * carries its string parameters. parseCommand first copies every top-level key into a flat map.
 * flattenObject and flattenArray then walk nested objects and arrays so that inner keys land in
 * the same map. The operate entry picks the action name, and each branch copies a fixed set of
 * other entries into params. Every result carries the JSON of a default ResultInfo as returnJson,
 * and unknown operations fall through to a generic extra-operate action.
 */
package app.webview.bridge

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmetix.log.log1.Logger
import app.sky.util.JsonUtils
import bridge.param.ParamKeys
import shell.model.ResultInfo

object CommandParser {

    /**
     * Mutable holder filled by parseCommand. handled becomes true only for getuserinfo and
     * getsessionid, action starts empty, and params holds only the keys the chosen branch copies
     * in.
     */
    class CommandResult {
        var handled: Boolean = false
        var action = ""
        var params: MutableMap<String, String> = HashMap()
        var returnJson: String = ""
    }

    /**
     * Returns null instead of throwing when the object is null, lacks the key, or getString fails,
     * so callers can fall back with ?:.
     */
    fun getJsonString(key: String, jsonObject: JSONObject?): String? {
        return if (jsonObject == null || !jsonObject.containsKey(key)) {
            null
        } else try {
            jsonObject.getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 命令解析：传入JSON格式的命令字符串，返回解析后的命令结果
     * operate 为空时返回 null
     */
    fun parseCommand(cmd: String): CommandResult? {
        // Flat view of the command: top-level values as their toString, followed by the flattened
        // leaves of nested values.
        val map = HashMap<String, String>()
        try {
            val jsonObject: JSONObject? = JsonUtils.toJsonObject(cmd)
            if (jsonObject != null) {
                val keys: Set<String>? = jsonObject.keys
                var i = keys?.iterator()
                if (i != null) {
                    while (i.hasNext()) {
                        val key = i.next()
                        // Null values are skipped, so a key holding JSON null never enters the
                        // map; nested objects and arrays are stored here as their JSON text, which
                        // is how data later reaches the pagejump branch as text.
                        if (jsonObject[key] != null) {
                            map[key] = jsonObject[key].toString()
                        }
                    }
                }
            }
            // Runs even when toJsonObject gave null, because flattenObject ignores null. Nested
            // leaves can overwrite top-level entries of the same name:
            // {"id":"1","data":{"id":"2"}} may end with id=2, depending on key iteration order.
            flattenObject(map, jsonObject)
        } catch (e: Exception) {
            // A parse failure keeps whatever was copied so far; if nothing was copied, the missing
            // operate makes the method return null below.
            e.printStackTrace()
        }

        val operate = map["operate"]
        val functionId = map["functionid"]
        val subFunctionId = map["subfunctionid"]

        var windCode = if (map.containsKey("windcode")) {
            map["windcode"]
        } else if (map.containsKey("id")) {
            map["id"]
        } else if (map.containsKey("docId")) {
            map["docId"]
        } else {
            null
        }

        // Commands without an operate value, whether it is missing, empty or the input is
        // unparsable, yield null rather than a result.
        if (TextUtils.isEmpty(operate)) return null

        // returnJson is always the serialized default ResultInfo, whatever the command.
        val stub = ResultInfo()
        val resultStr: String = JSON.toJSONString(stub)
        val result = CommandResult()
        result.returnJson = resultStr
        var operaValue = map["operate"]
        if (operaValue != null) {
            // getuserinfo and getsessionid are matched here and marked handled; every other
            // operate leaves handled false.
            var finded = false
            if ("getuserinfo" == operaValue) {
                result.action = "shellUserInfo"
                finded = true
            } else if ("getsessionid" == operaValue) {
                result.action = "shellSessionId"
                finded = true
            }

            if (finded) {
                result.handled = true
            } else if (!TextUtils.isEmpty(operaValue)) {
                // Both jump variants read functionid and id from the data JSON text; either
                // becomes an empty string when data lacks it.
                if ("pagejump" == operaValue || "pagejumpnew" == operaValue) {
                    //这里使用data字段解析跳转参数
                    val jumpDataExf = map["data"] ?: ""
                    val jumpDataObj = JsonUtils.toJsonObject(jumpDataExf)
                    val jumpFunctionId = getJsonString("functionid", jumpDataObj) ?: ""
                    val jumpId = getJsonString("id", jumpDataObj) ?: ""
                    //处理命令
                    result.action = "shellJumpPage";
                    // ParamKeys.keys is indexed by position, so its first three entries must
                    // exist; the raw data text is passed unchanged as the third.
                    val params = hashMapOf(
                        ParamKeys.keys[0] to jumpFunctionId,
                        ParamKeys.keys[1] to jumpId,
                        ParamKeys.keys[2] to jumpDataExf
                    )
                    result.params.putAll(params)
                } else if ("getuserinfo" == operaValue) {
                    result.action = "shellUserInfo";
                } else if ("getsessionid" == operaValue) {
                    result.action = "shellSessionId";
                } else if ("login" == operaValue) {
                    result.action = "shellLogin";
                    // callback defaults to an empty string, so the key is always present for the
                    // executor.
                    result.params.put("callback", map["callback"] ?: "")
                } else if ("getskydata" == operaValue) {
                    // cmdcode and inputparam come from the flattened map, so they may sit at any
                    // nesting depth in the command.
                    val skyCmdCode = map["cmdcode"] ?: ""
                    val skyInputParam = map["inputparam"] ?: ""
                    result.action = "shellSkyData";
                    result.params.putAll(
                        hashMapOf(
                            ParamKeys.keys[0] to skyCmdCode,
                            ParamKeys.keys[1] to skyInputParam,
                            "callback" to (map["callback"] ?: "")
                        )
                    )
                } else if ("getinfo" == operaValue) {
                    val keysData = map["keys"] ?: ""
                    result.action = "shellGetInfo";
                    result.params.put(ParamKeys.keys[0], keysData)
                    result.params.put("callback", map["callback"] ?: "")
                } else if ("useraction" == operaValue) {
                    val jsonData = map["data"] ?: ""
                    result.action = "shellUserAction";
                    // The action id is read from actionid but passed on under the id key.
                    result.params.put("id", map["actionid"] ?: "")
                    result.params.put("jsonData", jsonData)
                } else if ("msgalert" == operaValue) {
                    val retMsg = map["msg"] ?: ""
                    result.action = "shellAlertDialog";
                    result.params.put(ParamKeys.keys[0], retMsg)
                } else if ("popvc" == operaValue) {
                    result.action = "popvc";
                } else if ("back" == operaValue || "skip" == operaValue) {
                    result.action = "shellBack";
                } else if ("close" == operaValue) {
                    result.action = "shellClose";
                } else if ("show_image_browser" == operaValue) {
                    // 打开照片墙
                    val jsonData = map["data"] ?: ""
                    result.action = "shellOpenImageBrowser";
                    result.params.put("jsonData", jsonData)
                } else if ("getterminalinfo" == operaValue) {
                    result.action = "shellTerminalInfo";
                    result.params.put("callback", map["callback"] ?: "")
                } else if ("showNoticeDetail" == operaValue) {
                    // These four values go under the first four ParamKeys.keys entries, each an
                    // empty string when absent.
                    val webFlag = map["webflag"] ?: ""
                    val id = map["id"] ?: ""
                    val url = map["url"] ?: ""
                    val windCode = map["windcode"] ?: ""

                    result.action = "shellNoticeDetail"
                    val paramKeys = ParamKeys.keys
                    result.params.putAll(
                        hashMapOf(
                            paramKeys[0] to webFlag,
                            paramKeys[1] to id,
                            paramKeys[2] to url,
                            paramKeys[3] to windCode
                        )
                    )
                } else {
                    // Any other operate string is passed through with its own name as command,
                    // plus data and callback, so it reaches the shellExtraOperate executor.
                    result.action = "shellExtraOperate";
                    result.params.put("command", operaValue);
                    result.params.put("jsonData", map["data"] ?: "");
                    result.params.put("callback", map["callback"] ?: "");
                }
            }
        }
        // Logs only the returnJson, not the action or params.
        Logger.logLegacy("libo", "resultStr=" + result.returnJson)
        return result
    }

    /**
     * Recursively copies scalar leaves into map under their own key. Values whose text starts and
     * ends like an array or object are parsed and descended into instead of stored, so this pass
     * never overwrites the parent key itself. Detection uses the first and last characters only,
     * so a string value such as "[1,2]" is also treated as an array.
     */
    fun flattenObject(map: MutableMap<String, String>, jsonObject: JSONObject?) {
        jsonObject?.let {
            for (key in jsonObject.keys) {
                // A null string value is skipped.
                val value = jsonObject.getString(key) ?: continue

                if (value.startsWith("[") && value.endsWith("]")) {
                    flattenArray(map, JsonUtils.parseArray(value))
                } else if (value.startsWith("{") && value.endsWith("}")) {
                    flattenObject(map, JSON.parseObject(value))
                } else {
                    map[key] = value
                }
            }
        }
    }

    /**
     * Only nested arrays and objects inside an array contribute; scalar elements are dropped
     * because they have no key to store under. Elements with the same keys overwrite one another,
     * e.g. [{"a":"1"},{"a":"2"}] leaves a=2.
     */
    fun flattenArray(map: MutableMap<String, String>, array: JSONArray?) {
        array ?: return

        for (next in array) {
            when (next) {
                is JSONArray -> {
                    flattenArray(map, next)
                }
                is JSONObject -> {
                    flattenObject(map, next)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
