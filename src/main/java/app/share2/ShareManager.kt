/*
 * Singleton registry that maps each PlatformName to its ShareCallback wrapper. init must run
 * first: it stores the application context, publishes it to ContextHolder, registers a wrapper for
 * each config, and adds an EmailWrapper for Mail. share looks up the wrapper for a platform and
 * dispatches by the item's ShareType ordinal. A missing wrapper or a thrown error is reported
 * through listener.onError.
 */
package app.share2

import android.content.Context
import app.share.callback.ShareListener
import app.share.callback2.ShareCallback
import app.share.callback2.ShareItem
import app.share.email.EmailWrapper
import app.share.model.ShareConfig2
import app.share.util.ContextHolder
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.moment.WeChatMomentWrapper
import com.selmetix.share.platform.qq.QQWrapper
import com.selmetix.share.platform.wechat.WeChatWrapper
import com.selmetix.share.platform.weibo.WeiboWrapper

object ShareManager {
    /**
     * Assigned only by init. Reading it before init throws.
     */
    lateinit var appContext: Context
        private set

    /**
     * Public and mutable. Registering the same platform again replaces its earlier wrapper.
     */
    val wrappers = hashMapOf<PlatformName, ShareCallback>()


    @JvmStatic
    fun init(context: Context, configs: List<ShareConfig2>) {
        this.appContext = context.applicationContext
        ContextHolder.context = appContext
        // 注册平台 wrappers
        for (config in configs) registerWrapper(context, config)

        // registerWrapper never adds Mail. So an entry is found here only if an earlier init call
        // left one, and then that EmailWrapper and its context are kept. The new wrapper gets the
        // context argument, not appContext.
        if (!wrappers.containsKey(PlatformName.Mail)) {
            wrappers[PlatformName.Mail] = EmailWrapper().apply {
                this.context = context
            }
        }
    }


    @JvmStatic
    fun share(
        platform: PlatformName,
        params: ShareItem,
        listener: ShareListener
    ) {
        wrappers[platform]?.let { w->
            try {
                // 按分享类型的序号分发
                when (params.type().ordinal) {
                    // Ordinals 0 and 4 go to onShareCancel, 1 to onShareStart, 2 to
                    // onShareComplete and 3 to onShareError. Any other ordinal does nothing and
                    // the listener is not called.
                    0, 4 -> w.onShareCancel(params, listener)
                    1 -> w.onShareStart(params, listener)
                    2 -> w.onShareComplete(params, listener)
                    3 -> w.onShareError(params, listener)
                }

            } catch (e: Throwable) {
                // Catches any Throwable from the wrapper and reports it as "Share exception" with
                // its message, or an empty string if there is none.
                listener.onError("分享异常",e.message?:"")
            }
        } ?: let {
            // Unregistered platform: reports "Share failed" / "No matching share channel
            // registered".
            listener.onError("分享失败", "没有注册对应的分享渠道")
        }
    }

    /**
     * Each wrapper is built and set up inside apply before the map is written. So if setup throws,
     * that platform stays unregistered, and a later share to it hits the missing-channel error.
     * WeChatMoment uses setupApi instead of init. Any other platform, Mail included, is ignored.
     */
    private fun registerWrapper(context: Context, config: ShareConfig2) {
        when (config.platform) {
            PlatformName.WeChat -> {
                try {
                    wrappers[PlatformName.WeChat] = WeChatWrapper().apply {
                        init(context, config)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            PlatformName.WeChatMoment -> {
                try {
                    wrappers[PlatformName.WeChatMoment] =
                        WeChatMomentWrapper().apply {
                            setupApi(context, config)
                        }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            PlatformName.Weibo -> {
                try {
                    wrappers[PlatformName.Weibo] = WeiboWrapper().apply {
                        init(context, config)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            PlatformName.QQ -> {
                try {
                    wrappers[PlatformName.QQ] = QQWrapper().apply {
                        init(context, config)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            else -> let {
                // do nothing
            }
        }
    }

}
