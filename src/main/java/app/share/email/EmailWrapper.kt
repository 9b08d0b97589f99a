/*
 * Mail share handler for ShareManager. All four onShare* entry points run the same shareEmail,
 * which builds a mail Intent from MailParams and starts it with context. onShareResult ignores
 * results. context must be assigned before any share (ShareManager.init does this). Failures show
 * a toast and never reach the ShareListener.
 */
package app.share.email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.share.callback.ShareListener
import app.share.callback2.ShareCallback
import app.share.callback2.ShareItem
import app.share.params.MailParams
import app.share.util.ShareHelper
import com.blankj.utilcode.util.ToastUtils

class EmailWrapper : ShareCallback {

    override fun onShareResult(
        bundle: Bundle?,
        callback: app.share.callback.ShareCallback
    ) {
        // do nothing ...
    }

    // 配置context
    lateinit var context: Context

    override fun onShareStart(params: ShareItem, callback: ShareListener) {
        shareEmail(params, callback)
    }

    override fun onShareError(params: ShareItem, callback: ShareListener) {
        shareEmail(params, callback)
    }

    override fun onShareCancel(params: ShareItem, callback: ShareListener) {
        shareEmail(params, callback)
    }

    override fun onShareComplete(params: ShareItem, callback: ShareListener) {
        shareEmail(params, callback)
    }

    /**
     * Items that are not MailParams do nothing. The total attachment count picks the action: for
     * example, 1 path plus 2 Uris gives 3, so ACTION_SEND_MULTIPLE is used.
     */
    private fun shareEmail(params: ShareItem, callback: ShareListener) {
        try {
            if (params is MailParams) {
                val attachments = params.attachmentUris.size + params.attachmentPaths.size
                val intent = Intent()
                // With no attachments, a bare mailto: Uri with ACTION_SENDTO is used, and the
                // method returns before any extras are added.
                if (attachments == 0) {
                    intent.action = Intent.ACTION_SENDTO
                    val uri: Uri =
                        Uri.parse("mailto:?cc=&subject=&body=")
                    intent.data = uri
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context given in may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
                intent.action = if (attachments == 1) {
                    Intent.ACTION_SEND
                } else {
                    Intent.ACTION_SEND_MULTIPLE
                }
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                intent.putExtra(Intent.EXTRA_CC, arrayOf(""))
                intent.putExtra(Intent.EXTRA_BCC, arrayOf(""))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.type = "*/*"
                intent.type = "message/rfc822"
                val fileUris: ArrayList<Uri> = ArrayList<Uri>()
                if (params.attachmentPaths.isNotEmpty()) {
                    params.attachmentPaths.forEach {
                        // Paths that ShareHelper.getFileUri cannot resolve are dropped. So
                        // fileUris can end up smaller than the attachment count that chose the
                        // action.
                        val uri = ShareHelper.getFileUri(it, intent)
                        if (uri != null) {
                            fileUris.add(uri)
                        }
                    }

                }
                if (params.attachmentUris.isNotEmpty()) {
                    params.attachmentUris.forEach {
                        // Each supplied Uri is passed with the intent to grantUriPermissionToApps
                        // and is then added unchanged.
                        ShareHelper.grantUriPermissionToApps(it, intent)
                        fileUris.add(it)
                    }
                }
                // The shape of the extra follows the final size of fileUris. One Uri goes in as a
                // single stream, more go in as a list, and none adds no stream.
                if (fileUris.size == 1) {
                    intent.putExtra(Intent.EXTRA_STREAM, fileUris[0])
                } else if (fileUris.size > 1) {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showLong("无可用邮件客户端!")
        } catch (e: Exception) {
            ToastUtils.showLong("分享失败")
        }
    }
}
