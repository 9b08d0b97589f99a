/*
 * Reads the per-site consent state from default shared preferences and shows the agreement dialog.
 * The state is an int stored under the current site tag plus a fixed suffix: 0 means not yet
 * agreed, 1 means agreed with a newer version awaiting renewal, and 2 means agreed. One dialog is
 * tracked in AgreementDialogHolder. Showing a new one dismisses a visible old one, and destruction
 * of a lifecycle host dismisses and clears it.
 */
package app.login.privacy

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.login.LoginHelper
import app.sky.login.site.SiteManager
import com.selmetix.login.constant.dialog.DialogUtils

object AgreementUtils {
    /**
     * These are the stored state values; a missing key reads as CODE_NOT_AGREE_YET.
     */
    const val CODE_NOT_AGREE_YET = 0
    const val CODE_AGREE_UPDATE = 1
    const val CODE_DID_AGREE = 2
    const val KEY_SP_IS_AGREE_PROTOCOL = "_IS_AGREE_PROTOCOL_KEY"

    @JvmField
    var dialogShowing = false

    /**
     * The order is user agreement, privacy, then the disclaimer if configured. The list is new on
     * each call, but it holds the config's own meta objects.
     */
    fun getAgreementMetaList(): List<AgreementMeta> {
        val config = LoginHelper.agreementConfig
        val list: MutableList<AgreementMeta> = ArrayList()
        list.add(config.userAgreementMata)
        list.add(config.userPrivacyMata)
        config.disclaimerMata?.let { list.add(it) }
        return list
    }

    /**
     * Scoping by site tag keeps consent separate per site; for example, tag 2 gives
     * "2_IS_AGREE_PROTOCOL_KEY".
     */
    fun getAgreeKey(): String {
        return SiteManager.currentTag.toString() + KEY_SP_IS_AGREE_PROTOCOL
    }

    /**
     * Only CODE_DID_AGREE counts, so a pending update (1) reads as not agreed.
     */
    @JvmStatic
    fun isAgreed(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
            getAgreeKey(),
            CODE_NOT_AGREE_YET
        ) == CODE_DID_AGREE
    }

    /**
     * True only while a renewal is pending. It reads through LoginHelper.context rather than a
     * caller's context.
     */
    val isHasUpdate: Boolean
        get() {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(LoginHelper.context)
            return sharedPreferences.getInt(
                getAgreeKey(),
                CODE_NOT_AGREE_YET
            ) == CODE_AGREE_UPDATE
        }

    fun showDialog(
        context: Context,
        isCancelable: Boolean,
        fromSettings: Boolean,
        callback: AgreementDialogCallback
    ) {
        // A builder registered under key 1 takes precedence; otherwise the default builder is
        // used.
        val builder =
            LoginHelper.dialogBuilderMap[1] ?: DialogUtils.defaultDialogBuilder
        if (context is LifecycleOwner) {
            // Drops the dialog together with its host
            (context as LifecycleOwner).getLifecycle()
                .addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // On the host's destruction, whichever dialog the holder then references
                        // is dismissed and the reference cleared.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            AgreementDialogHolder.dialog?.dismiss()
                            AgreementDialogHolder.dialog = null
                        }
                    }
                })
        }
        // Only a visible old dialog is dismissed; the holder is overwritten below either way.
        if (AgreementDialogHolder.dialog != null && AgreementDialogHolder.dialog!!.isShowing) {
            AgreementDialogHolder.dialog!!.dismiss()
        }
        val dialog = AgreementDialog(
            context,
            builder,
            isCancelable,
            fromSettings,
            callback
        )
        AgreementDialogHolder.dialog = dialog

        dialog.show()
    }
}
