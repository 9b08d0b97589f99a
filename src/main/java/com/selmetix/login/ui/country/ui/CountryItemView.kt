/*
 * Draws one country row by inflating the row layout into itself. Each time a bean is assigned, it
 * writes the region names and area code into two lazily found text views. Their colours depend on
 * the entry's selection and enablement flags.
 */
package com.selmetix.login.ui.country.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.selmetix.login.R.layout as LayoutRes2
import app.ids.ViewIds as LoginIds
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.SelectCountryCode

class CountryItemView @JvmOverloads constructor(ctx: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(ctx, attributeSet) {

    init {
        inflate(context,LayoutRes2.login_item_countrycode , this)
    }

    /**
     * Assigning null changes nothing, not even the stored field, so the row keeps its previous
     * content. Selected entries use the fixed red and others use the theme's normal text colour.
     * If enableSelection is false, only the name is then turned grey; the code keeps the colour
     * chosen before.
     */
    var bean: SelectCountryCode? = null
        set(value) {
            val isSelected = value?.isSelected ?: false
            value?.apply {
                // The name line is the region, one space, then the English region name.
                tv_name.text = data.region + " " +data.regionEn
                tv_code.text = data.areaCode
                if (isSelected) {
                        tv_name.setTextColor(Color.parseColor("#e82318"))
                        tv_code.setTextColor(Color.parseColor("#e82318"))
                } else {
                        tv_code.setTextColor(
                            ThemeConfig.normalTxtColor
                        )
                        tv_name.setTextColor(ThemeConfig.normalTxtColor)
                }
                if (!enableSelection) {
                    //灰色
                        tv_name.setTextColor(Color.parseColor("#999999"))
                }
                field = value
            }
        }
    /**
     * Both views are looked up on first use. The init block has already inflated the layout, so
     * they exist before any bean is set.
     */
    private val tv_name: TextView by lazy { this.findViewById(LoginIds.tv_name) }
    private val tv_code: TextView by lazy { this.findViewById(LoginIds.tv_code) }

}
