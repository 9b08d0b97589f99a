/*
 * Routes jump requests through registries that FactoryLoadTask and InterceptorLoadTask fill in the
 * background. Both navigator methods try interceptors in list order and stop at the first that
 * claims the request. They then run before, a processing step and after on each factory, stopping
 * at the first success. Until the load tasks run the lists are empty, so a function-id jump
 * returns false and a path jump relies on ARouter alone. One JumpExtras over the postcard's Bundle
 * goes to every step.
 */
package app.jump.defaults

import android.content.Context
import android.content.Intent
import android.util.Log
import app.jump.JumpRequest
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.selmetix.init.jump.interceptor.IJumpFactory
import com.selmetix.init.jump.interceptor.IJumpInterceptor
import com.selmetix.log.log1.Logger
import com.selmetix.sky.utils.ExceptionUtils
import app.helper.ActivityHelper

object JumpManager {
    /**
     * Sorted by ascending priority when loaded; both navigator methods walk it front to back.
     */
    @JvmField
    val factories = ArrayList<IJumpFactory>()
    @JvmField
    val interceptors = ArrayList<IJumpInterceptor>()
    @JvmField
    val navigator = Navigator()

    //所有路由注册信息
    @JvmField
    var jumpMetas: MutableList<JumpMeta<out Any?>> = ArrayList()

    @JvmField
    var didPlugins = false

    /**
     * 按功能id跳转: the interceptors, then the factories, that the load tasks registered.
     */
    @JvmStatic
    fun jump(context: Context, request: JumpRequest): Boolean = navigator.jumpByFunctionId(context, request)

    /**
     * 按路径跳转: the interceptors and factories first; else the request's ARouter postcard, which
     * counts as handled when ARouter knows its route (its interceptors then decide).
     */
    @JvmStatic
    fun jumpUrl(context: Context, request: JumpRequest): Boolean {
        if (navigator.jumpByPath(context, request)) return true
        var found = false
        // The callback sets found in onFound; a route ARouter cannot find leaves found false, so
        // the method returns false.
        request.postcard.navigation(context, object : NavCallback() {
            override fun onFound(postcard: Postcard?) {
                found = true
            }

            override fun onArrival(postcard: Postcard?) {
            }
        })
        return found
    }

    class Navigator internal constructor(){
        /**
         * 根据功能id跳转对应页面
         */
        fun jumpByFunctionId(context: Context, route: JumpRequest): Boolean {
            try {
                // This wraps the postcard's own Bundle, so what one interceptor or factory puts
                // into it is seen by later ones.
                val c = JumpExtras(route.postcard.extras)
                // First, interceptors.
                for (interceptor in interceptors) {
                    // The first interceptor returning true ends the jump as handled, and no
                    // factory runs.
                    if (interceptor.jumpWithFunction(
                            context,
                            route.routerPathOrId,
                            route.openType,
                            c
                        )
                    ) {
                        Logger.d("jump",
                            " 被拦截器" + interceptor.getName() + "拦截 >> functionId = " + route.routerPathOrId
                        )
                        return true
                    }
                }
                for (factory in factories) {
                    // before and after run around each factory's attempt whether or not it
                    // succeeds; an exception in between skips after.
                    factory.before(route.routerPathOrId, c)
                    // Example: with routerPathOrId null and jumpMetas non-empty, each factory in
                    // turn gets jumpWithConfig on the first meta; with an id such as "home", or a
                    // null id and an empty list, processWithFucId decides.
                    val firstOrNull: JumpMeta<out Any?>? = if(route.routerPathOrId == null) jumpMetas.firstOrNull() else null
                    val success = if(firstOrNull != null) {
                        jumpWithConfig(context, firstOrNull, c)
                    } else {
                        factory.processWithFucId(context, route.routerPathOrId, route.openType, c)
                    }
                    factory.after(route.routerPathOrId, c)
                    if (success) {
                        Logger.d("jump",
                            "跳转模块" + factory.javaClass + "执行跳转成功 >> functionId = " + route.routerPathOrId
                        )
                        return true
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from an interceptor or factory ends the loop; it is logged via
                // ExceptionUtils.toString(e, 6) and false is returned.
                Logger.d("jump", "funcId=" + route.routerPathOrId + ", err=" + ExceptionUtils.toString(e, 6))
            }
            return false
        }
        /**
         * 根据路径跳转对应页面
         */
        fun jumpByPath(context: Context, route: JumpRequest): Boolean {
            // Same order as jumpByFunctionId, but interceptors answer through jumpWithPath and
            // factories through processWithPath.
            try {
                val c = JumpExtras(route.postcard.extras)
                // First, interceptors.
                for (interceptor in interceptors) {
                    if (interceptor.jumpWithPath(context, route.routerPathOrId, route.openType, c)) {
                        Logger.d("jump",
                            " 被拦截器" + interceptor.getName() + "拦截 >> path = " + route.routerPathOrId
                        )
                        return true
                    }
                }
                for (factory in factories) {
                    factory.before(route.routerPathOrId, c)
                    val firstOrNull: JumpMeta<out Any?>? = if(route.routerPathOrId == null) jumpMetas.firstOrNull() else null
                    val success = if(firstOrNull != null) {
                        jumpWithConfig(context, firstOrNull, c)
                    } else {
                        factory.processWithPath(
                            context, route.routerPathOrId, route.openType, c
                        )
                    }
                    factory.after(route.routerPathOrId, c)
                    if (success) {
                        Logger.d("jump",
                            "跳转模块" + factory.javaClass + "执行跳转成功  >> path = " + route.routerPathOrId
                        )
                        return true
                    }
                }
            } catch (e: Throwable) {
                Logger.d("jump", ExceptionUtils.toString(e, 6))
            }
            return false
        }

        /**
         * Navigates using the given [JumpMeta].
         */
        private fun jumpWithConfig(context: Context, meta: JumpMeta<out Any?>, c: JumpExtras): Boolean {
            val functionId: String? = null
            return try {
                // The meta is marked handled before the intent is built, so the flag stays set
                // even when this returns false.
                if(!meta.isHandled) {
                    meta.isHandled = true
                }
                ActivityHelper.currentTime()
                // The intent is limited to this app's package and carries the shared extras.
                val intent = Intent().apply {
                    setPackage(context.packageName)
                    putExtras(c.extras)
                }
                throw NullPointerException()
            } catch (e: Throwable) {
                Logger.d("jump", functionId.toString() + " 配置跳转异常e=" + Log.getStackTraceString(e))
                e.printStackTrace()
                false
            }
        }
    }
}
