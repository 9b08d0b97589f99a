/*
 * Turns a jump command into a JumpRequest and passes it to JumpManager. parseOperate maps a JSON
 * operate field to a jump type. handleJump pulls an id from the data, attaches the bundle and
 * returns the router's answer. jumpWithCallback builds that bundle through a consumer and turns
 * any thrown error into false.
 */
@file:JvmName("JumpRouterKt")

package app.jump

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.selmetix.log.log1.Logger
import app.jump.defaults.JumpManager
import org.json.JSONObject

/**
 * The id is looked up in functionid, then Id, then id. For example, data with Id 42 gives "42". A
 * non-numeric id is only logged and kept; malformed JSON leaves the id empty.
 */
fun handleJump(context: Context,agreementJumpType:String,data:String,bundle:Bundle):Boolean{
    val jumpFrom = bundle.getString("jumpFrom")?:"pushType"
    bundle.putString("data",data)

    var functionId:String = ""
    try {
        val jo = JSONObject(data)
        functionId = jo.optString("functionid")
        if (TextUtils.isEmpty(functionId)) {
            functionId = jo.optString("Id")
        }
        if (TextUtils.isEmpty(functionId)) {
            functionId = jo.optString("id")
        }
        try {
            functionId.toLong()
        } catch (e: Exception) {
            Logger.d("jump", "parseJumpId not find >> data = $data")
        }
    } catch (e: Exception) {
        Logger.d("jump", "parseJumpId not find >> data = $data")
        functionId = ""
    }

    when(agreementJumpType){
        "pagejump"-> {
            val request = JumpRequest().setOpenType(jumpFrom)
            // functionId is never null, so the request always gets it as routerPathOrId, along
            // with a new Postcard holding the bundle, even when the id is empty.
            functionId?.let {
                request.routerPathOrId = it
                request.postcard = Postcard()
                request.postcard.with(bundle)
            }
            return JumpManager.jump(context, request)
        }

        "openurl"->{
            // For example, id 42 gives routerPathOrId openurl:42 and path /Wind/openurl:42,
            // because a path whose only slash is the leading one gets the /Wind prefix.
            if(functionId.length > 0) {
                val url = "openurl:" + functionId
                val breq = JumpRequest().setOpenType(jumpFrom).apply {
                    (url as String?)?.takeIf { it != "" }?.let {
                        routerPathOrId = url
                        // single-segment paths get the default route group
                        var path = if (url.startsWith("/")) url else "/$url"
                        if (path.lastIndexOf("/") == 0) {
                            path = "/Wind$path"
                        }
                        postcard = ARouter.getInstance().build(path)
                        postcard.with(bundle)
                    }
                }

                if (JumpManager.jumpUrl(context, breq)) return true
            }

           // Reached when the id is empty or jumpUrl returned false. It retries with the fixed
           // route openurl, which always builds the path /Wind/openurl.
           return JumpManager.jumpUrl(context, JumpRequest().setOpenType(jumpFrom).apply {
                ("openurl" as String?)?.takeIf { it != "" }?.let {
                    routerPathOrId = "openurl"
                    var path = if ("openurl".startsWith("/")) "openurl" else "/openurl"
                    if (path.lastIndexOf("/") == 0) {
                        path = "/Wind$path"
                    }
                    postcard = ARouter.getInstance().build(path)
                    postcard.with(bundle)
                }
            })
        }

        "extends"->{
            // Uses an empty route and carries the data only in the bundle.
            val request = JumpRequest()
            request.routerPathOrId = ""
            request.postcard = Postcard()
            request.postcard.with(bundle)
            return JumpManager.jump(context, request.setOpenType(jumpFrom))
        }

        else->{
            return false
        }
    }

}

/**
 * A Throwable from handleJump is logged and returned as false. Errors thrown by func.accept are
 * raised outside the try and are not caught.
 */
fun jumpWithCallback(context: Context,agreementJumpType:String,data:String,func: app.callback3.Consumer<Bundle>):Boolean{
    val bun = Bundle().apply {
        func.accept(this)
    }
    return try{
        handleJump(context,agreementJumpType,data, bun)
    }catch (e:Throwable){
        Logger.d("pagejump", e.stackTraceToString())
        false
    }
}

/**
 * Operate matching ignores case: pagejumpnew counts as pagejump and presenturl as openurl. An
 * unknown operate still yields extends when the extends field is non-empty; otherwise, or when the
 * JSON is bad, the result is null.
 */
fun parseOperate(functionStr: String):Triple<String,String,String>?{
    val jsonObject = try{
        JSONObject(functionStr)
    }catch (e:Exception){
        e.printStackTrace()
        Logger.d("jump", " to SafeJSONObject 失败，data= $functionStr")
        null
    }
    if (jsonObject != null) {
        val operate: String = jsonObject.optString("operate")
        val data: String = jsonObject.optString("data", "")
        val ext: String = jsonObject.optString("extends", "")
        if ("pagejump".equals(operate, true) || "pagejumpnew".equals(operate, true)) {
            return Triple("pagejump",data,ext)
        } else if ("openurl".equals(operate, true) || "presenturl".equals(operate, true)) {
            return Triple("openurl",data,ext)
        } else if (!TextUtils.isEmpty(ext)) {
            return Triple("extends",data,ext)
        }
    }
    return null
}
