package login.country.list

import android.view.View
import com.selmetix.lib.pui.clever.BaseCleverHolder
import com.selmetix.login.ui.country.data.SelectCountryCode

/** Holder of one country row (a CountryItemView). */
class ItemViewHolder(view: View) : BaseCleverHolder<SelectCountryCode>(view)
