/*
 * Builds the hidden debug settings list: a site-switch group with one checkable entry per site, a
 * crash-test button, and a button that resets the local privacy agreement version.
 */
package com.selmetix.percent.enterprise.hidesettings

import app.login.list.ButtonItem
import app.login.list.CheckItem
import app.login.list.GroupItem
import app.login.list.Item
import app.entry.devtools.DebugCrashListener
import app.entry.devtools.VersionPrefWriter
import app.entry.devtools.SiteSwitchListener
import app.entry.agreement.SiteManager
import app.screen.Provider
import com.selmetix.login.hidesettings.HideSettingsActivity

class CustomHideSettingsActivity : HideSettingsActivity() {

    companion object {
        const val defaultIndex = 0

    }

    override fun getItems(): List<Item> {

        // Each child compares its key with SiteManager.site when the list is built. So only the
        // entry for the current site starts checked, and none is checked if the site is not dev,
        // test or main.
        var group1Item = GroupItem().apply {
            title = "站点切换"

            clickListener = Provider { SiteSwitchListener() }
        }.apply {
            addChild(CheckItem().apply {
                title = "开发站"
                key = "dev"

                checked = SiteManager.site == key
            })
            addChild(CheckItem().apply {
                title = "测试站"
                key = "test"

                checked = SiteManager.site == key
            })
            addChild(CheckItem().apply {
                title = "主站"
                key = "main"

                checked = SiteManager.site == key
            })
        }

        val crashItem = ButtonItem().apply {
            title = "崩溃测试"

            clickListener = Provider { DebugCrashListener() }
        }

        val localItem = ButtonItem().apply {
            title = "本地隐私协议版本重置为0.0.1"

            clickListener = Provider { VersionPrefWriter() }
        }

        // The list is returned in this order: the site group first, then the crash button, then
        // the reset button.
        return arrayListOf(group1Item, crashItem, localItem)
    }
}
