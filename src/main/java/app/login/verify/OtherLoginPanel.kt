/*
 * Builds a row of alternate login options for the current page. It collects up to four supported
 * types other than the current one, orders them by index, and inflates one clickable item per type
 * into the container. Each item's OtherLoginClickListener later reads this panel's host,
 * loginType, container and agreementCheck.
 */
package app.login.verify

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.agreement.locale.LanguageSettings
import app.helper.ActivityHelper
import app.login.LoginHelper
import app.ids.ViewIds as LoginIds
import com.selmetix.login.R.layout as LoginLayouts
import app.login.config.LoginTypeItem
import com.selmetix.login.constant.model.ThemeConfig
import login.host.LoginHost

class OtherLoginPanel(
    val host: LoginHost,
    val loginType: Int,
    val container: LinearLayout,
    val agreementCheck: LoginCheckable?) {

    /**
     * Orders login types by ascending index, so a lower index appears further left in the row.
     */
    class PriorityComparator : Comparator<LoginTypeItem> {
        override fun compare(a: LoginTypeItem, b: LoginTypeItem): Int {
            return compareValues(a.index, b.index)
        }
    }

    init {
        val types = ArrayList<LoginTypeItem>()
        val loginTypes: Map<Int, LoginTypeItem> = LoginHelper.loginSupportConfig.buildLoginTypes()
        for (entry in loginTypes.entries) {
            // The cap of four is applied while iterating. Which types are kept therefore depends
            // on the map's iteration order, not on index, since sorting happens only afterwards.
            if (types.size >= 4) {
                break
            }
            // The current page's own type is skipped, so the panel lists only other ways to log
            // in.
            if (entry.key != loginType) {
                // 当前类型为 2 时不显示类型 20
                if (loginType == 2 && entry.key == 20) {
                    continue
                }
                types.add(entry.value)
            }
        }
        if (types.size > 1) {
            types.sortWith(PriorityComparator()) // 按优先级排序
        }
        // Item padding shrinks as the row fills: four items get 80 dp, three get 100 dp, and one
        // or two get 120 dp.
        val width: Int = if (types.size > 3) {
            80
        } else if (types.size > 2) {
            100
        } else {
            120
        }
        for (item in types) {
            val loginView = LayoutInflater.from(container.context).inflate(LoginLayouts.login_other_item, null)
            val nameView = loginView.findViewById<TextView>(LoginIds.login_other_name)
            val iconView = loginView.findViewById<ImageView>(LoginIds.login_other_icon)
            // The white-theme icon is used when isWhiteTheme is true; otherwise the black icon is
            // used.
            iconView.setImageResource(if (ThemeConfig.isWhiteTheme) item.iconIdWhite else item.iconIdBlack)
            loginView.setOnClickListener(OtherLoginClickListener(item, this))
            nameView.setTextColor(ThemeConfig.hintPlusTxtColor)
            nameView.setTextSize(12f)
            var name: String? = item.nameCn
            // Only the language "cn" shows the Chinese name. Any other value uses nameEn.
            if ("cn" != LanguageSettings.language) {
                name = item.nameEn
            }
            nameView.text = name
            // The computed width is converted from dp to pixels and set on the item's padding
            // view, which spaces the items evenly.
            loginView.findViewById<View>(LoginIds.login_other_padding).layoutParams.width = ActivityHelper.dp2px(width.toFloat())
            container.addView(loginView)
        }
    }
}
