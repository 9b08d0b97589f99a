package com.selmetix.shell.helper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URLDecoder

object ShellHelper {
    /** Opens the SMS app for an "sms:number?body=text" link, with the body filled in. */
    @JvmStatic
    fun processSMS(context: Context, url: String) {
        val msg = url.trim()
        val query = msg.indexOf('?')
        val number = if (query != -1) msg.substring(4, query) else msg.substring(4)
        var body: String? = null
        if (query != -1 && !msg.endsWith("?") && msg.indexOf('=') != -1) {
            body = try {
                URLDecoder.decode(msg.substring(msg.indexOf('=') + 1), "UTF-8")
            } catch (e: Exception) {
                msg.substring(msg.indexOf('=') + 1)
            }
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
        if (!body.isNullOrEmpty()) {
            intent.putExtra("sms_body", body)
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
