/*
 * Shows a bottom sheet with four share actions for a title, description and link that the caller
 * assigns before showing it. onViewCreated routes all four buttons to the dialog itself. onClick
 * dispatches on the view id to a ShareManager platform share, a clipboard copy or a browser
 * launch. onStart stretches the window to full width at the bottom of the screen. Null share
 * fields become empty strings in the platform shares.
 */
package app.share

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.ids.DrawableIds
import app.ids.ViewIds
import app.login.util.LogUtil
import app.ids.R.layout as WebLayoutIds
import app.share.callback.ShareListener
import app.share.params.BaseShareParams
import app.share2.ShareManager
import app.sky.util.JsonUtils
import com.selmetix.log.log1.Logger
import com.selmetix.share.config.PlatformName

class ShareDialog : DialogFragment(), View.OnClickListener {
    /**
     * These are held only in memory, not in the fragment's arguments or saved state.
     */
    var shareTitle : String ?  = null
    var shareDesc : String ?  = null
    var shareLink : String ?  = null

    /**
     * These are assigned in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnShareWxFriends: LinearLayout
    lateinit var btnShareWxMoment: LinearLayout
    lateinit var btnShareCopyLink: LinearLayout
    lateinit var btnShareBrowser: LinearLayout

    /**
     * Both platform-share branches use this listener; it ignores cancel and completion and only
     * logs errors.
     */
    val shareListener = object : ShareListener {
        override fun onCancel() {

        }

        override fun onComplete() {

        }

        override fun onError(errorCode: String, errorMessage: String) {
            Logger.e("Share", "分享失败，原因为：$errorMessage")
        }
    }

    override fun onClick(v: View?) {
        LogUtil.logDebug("分享", "数据=desc:$shareDesc title:$shareTitle link:$shareLink")
        // v is nullable, so a null view matches no branch and the click does nothing.
        when (v?.id) {
            ViewIds.btn_friends -> {
                ShareManager.share(PlatformName.WeChat, BaseShareParams().apply {
                    webUrl = shareDesc ?: ""
                    // The app logo is decoded again on every tap to serve as the share thumbnail.
                    thumbnail = BitmapFactory.decodeResource(context?.resources, DrawableIds.bfapp_logo)
                    description = shareTitle ?: ""
                    title  = shareLink ?: ""
                }, shareListener)
            }
            ViewIds.btn_moment -> {
                ShareManager.share(PlatformName.WeChatMoment, BaseShareParams().apply {
                    webUrl = shareDesc ?: ""
                    thumbnail = BitmapFactory.decodeResource(context?.resources, DrawableIds.bfapp_logo)
                    description = shareTitle ?: ""
                    title  = shareLink ?: ""
                }, shareListener)
            }

            ViewIds.btn_copy_link -> {
                // The safe cast leaves clipboardManager null when no activity is attached, and
                // setPrimaryClip is then skipped.
                val clipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboardManager?.setPrimaryClip(ClipData.newPlainText(null, shareLink))
                JsonUtils.showToast("已成功复制到剪贴板", 0)
            }
            ViewIds.btn_browser -> {
                try {
                    // Uri.parse throws on a null shareLink, and a link no app can open raises
                    // ActivityNotFoundException; the catch below prints either one.
                    val it = Intent(Intent.ACTION_VIEW)
                    it.data = Uri.parse(shareLink)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity?.let{ act ->
                        act.startActivity(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns the framework's default dialog unchanged; sizing is applied later in onStart.
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         return inflater.inflate(WebLayoutIds.fragment_share_preview, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start: MATCH_PARENT width and BOTTOM gravity make the dialog a full-width
        // sheet, and the transparent background lets the inflated layout's own look show.
        dialog?.let {
            it.window?.also { window ->
                (window.attributes)?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                }
                it.setCancelable(true)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button's id is the same constant that onClick switches on, so one listener can tell
        // the buttons apart.
        btnShareWxFriends = view.findViewById(ViewIds.btn_friends)
        btnShareWxMoment = view.findViewById(ViewIds.btn_moment)
        btnShareCopyLink = view.findViewById(ViewIds.btn_copy_link)
        btnShareBrowser = view.findViewById(ViewIds.btn_browser)

        btnShareWxFriends.setOnClickListener(this@ShareDialog)
        btnShareWxMoment.setOnClickListener(this@ShareDialog)
        btnShareCopyLink.setOnClickListener(this@ShareDialog)
        btnShareBrowser.setOnClickListener(this@ShareDialog)
    }
}
