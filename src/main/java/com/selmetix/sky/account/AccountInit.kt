/*
 * Registers with the shared SkyConnection when the initializer is created. On each login response
 * with code 0, it queues a CheckModuleAccessTask on the UI thread for every module in
 * ModuleAccessCache.whitelistModules, each one 100 ms after the last. attach returns this same
 * instance, and the other listener callbacks do nothing.
 */
package com.selmetix.sky.account

import android.content.Context
import android.content.res.Configuration
import app.screen.ModuleHub
import app.sky2.SkyConnection
import j.k.x.accountcheck.CheckModuleAccessTask
import j.k.x.accountcheck.ModuleAccessCache
import app.sky.callback.LoginStatusListener
import app.net.state.NetState
import app.util.SafeRunnable2
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.init.iface.Initializer

class AccountInit : Initializer, LoginStatusListener {
	override fun onCreate() {
        SkyConnection.SingletonHolder.INSTANCE.addListener(this)
	}

	override fun onSkyLoginResp(respCode: Int) {
		run {
			if (respCode == 0) {
				var delayTimes = 0L
                for (module in ModuleAccessCache.whitelistModules) {
					// The delay adds up from task to task: with three modules the tasks run after
					// 100, 200 and 300 ms instead of all at once. The counter starts again from
					// zero on each successful response.
					delayTimes += 100
					// 回调成功后 模块登录
					ThreadUtils.runOnUiThreadDelayed(SafeRunnable2(CheckModuleAccessTask( module)), delayTimes)
				}
			}
		}
	}

	override fun attach(context: Context, options: ModuleHub?): Initializer {
		return this
	}

	override fun onSkyStatusChange(state: Int, msg: String?) {}
	override fun onTerminate() {}
	override fun onConfigurationChanged(newConfig: Configuration) {}
	override fun onNetWorKStatusChange(state: NetState?, status: Int, preState: Int) {}
	override fun onSkySiteChanged(old: SkyServerBlock?, newBlock: SkyServerBlock?) {}
	override fun onCosmosStatusChange(state: Int, msg: String?) {}
	override fun onImSkyStatusChange(state: Int, msg: String?) {}
	override fun onSpeedStatusChange(state: Int, msg: String?) {}
	override fun onInterruptFirstLoginCall(now: Boolean, type: Int): Boolean {
		return false
	}
}
