/*
 * Builds a reusable title bar by inflating base_action_bar_view into itself and exposing its back
 * icon, title toolbar, two right text buttons, right image and divider through setters. The
 * attribute constructors inflate the layout, bind the child views, attach the default back action,
 * and then apply the XML attributes. That order is required because every lateinit field must be
 * bound before a listener or attribute touches it. The public setters only forward to the bound
 * children, so they are safe to call any time after construction.
 */
package com.selmetix.lib.pui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Title bar with a back icon, a title, two right text buttons, a right image and a bottom divider.
 */
class TitleBar : RelativeLayout {

    lateinit var toolbarLayout: RelativeLayout
    lateinit var toolBar: CustomToolBar
    lateinit var iconBack: ImageView
    lateinit var rightBtn1: TextView
    lateinit var rightBtn2: TextView
    lateinit var dividerLine: View
    lateinit var rightImg: ImageView

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * With no AttributeSet, initAttr is skipped, so the default background, title color, marquee
     * and divider settings from XML never run. Only the layout's own defaults apply.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.base_action_bar_view, this, true)
        initWidget(this.context)
        initListener(this.context)
    }

    private fun initAttr(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.pui_actionbar)
        val title = typedArray.getString(R.styleable.pui_actionbar_titleText)
        title?.let {
            setTitle(it)
        }
        // The superclass constructor has already applied any android:background from XML, so the
        // default toolbar color is used only when none was given.
        if (background == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.pui_toolbar_color))
        }

        // Zero means the attribute is absent and the toolbar keeps its own size; for example,
        // titleTextSize="18" passes 18 through.
        val titleSize = typedArray.getInt(R.styleable.pui_actionbar_titleTextSize, 0)
        if (titleSize != 0) {
            toolBar.setTitleTextSize(titleSize)
        }

        // Marquee defaults to on when the attribute is absent.
        val isMarquee = typedArray.getBoolean(R.styleable.pui_actionbar_isMarquee, true)
        toolBar.setMarquee(isMarquee)

        // Default color for the right buttons comes from the view's own context
        val def = ContextCompat.getColor(this.context, R.color.pui_text_color_333)
        val titleTxtColor = typedArray.getColor(
            R.styleable.pui_actionbar_titleTxtColor,
            ContextCompat.getColor(context, R.color.pui_text_color_333)
        )
        toolBar.setTitleTextColor(titleTxtColor)

        // The back icon is shown unless the attribute is explicitly false, and hiding it uses GONE
        // so it takes no space.
        val iconBackVisible = typedArray.getBoolean(R.styleable.pui_actionbar_iconBackVisible, true)
        if (iconBackVisible) {
            iconBack.visibility = VISIBLE
        } else {
            iconBack.visibility = GONE
        }

        val rightBtn1Text = typedArray.getString(R.styleable.pui_actionbar_rightBtn1Text)
        // A missing or empty string leaves whatever text the layout already gives the button.
        if (!TextUtils.isEmpty(rightBtn1Text)) {
            rightBtn1.text = rightBtn1Text
        }
        val rightBtn2Text = typedArray.getString(R.styleable.pui_actionbar_rightBtn2Text)
        if (!TextUtils.isEmpty(rightBtn2Text)) {
            rightBtn2.text = rightBtn2Text
        }


        // Both right buttons fall back to the same default color when no color is set.
        val rightBtn1Color =
            typedArray.getColor(R.styleable.pui_actionbar_rightBtn1Color, def)
        rightBtn1.setTextColor(rightBtn1Color)
        val rightBtn2Color =
            typedArray.getColor(R.styleable.pui_actionbar_rightBtn2Color, def)
        rightBtn2.setTextColor(rightBtn2Color)

        val isShowDivider = typedArray.getBoolean(R.styleable.pui_actionbar_isShowDivider, true)
        setShowDivider(isShowDivider)
        // Recycle must come after the last read, because a recycled TypedArray cannot be read
        // again.
        typedArray.recycle()
    }

    /**
     * The click handler captures the context given at construction. A tap finishes it only when
     * that context is an Activity, and otherwise does nothing. setIconBackOnclickListener replaces
     * this handler entirely.
     */
    private fun initListener(context: Context) {
        iconBack.setOnClickListener {
            if (context is Activity) {
                context.finish()
            }
        }
    }

    /**
     * Reordering these calls would make initListener or initAttr read unbound lateinit views and
     * throw UninitializedPropertyAccessException.
     */
    private fun initView(context: Context, attrs: AttributeSet) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.base_action_bar_view, this, true)
        initWidget(context)
        initListener(context)
        initAttr(context, attrs)
    }

    private fun initWidget(context: Context) {
        toolBar = findViewById(R.id.toolbar)
        iconBack = findViewById(R.id.icon_back)
        toolbarLayout = findViewById(R.id.toolbarLayout)
        rightBtn1 = findViewById(R.id.right_btn_1)
        rightBtn2 = findViewById(R.id.right_btn_2)
        rightImg = findViewById(R.id.right_img)
        dividerLine = findViewById(R.id.divider_line)
    }

    fun setTitle(title: CharSequence?) {
        toolBar.setTitleText(title)
    }

    /**
     * Shows the app logo beside the title (the login pages' isShowLogoWithBackBtn).
     */
    fun setLogoIcon(@DrawableRes res: Int, clickListener: OnClickListener?) {
        toolBar.setLogo(res, clickListener)
    }

    fun setTitleFocus(isFocus: Boolean) {
        toolBar.setTitleFocus(isFocus)
    }

    fun setTitleColor(@ColorInt color: Int) {
        toolBar.setTitleTextColor(color)
    }

    fun getTitle(): CharSequence? {
        return toolBar.title
    }


    fun setRightBtn1Text(stringId: String?) {
        rightBtn1.text = stringId
    }

    fun setRightBtn2Text(stringId: String?) {
        rightBtn2.text = stringId
    }

    fun setBtn2TextSize(size: Int) {
        // The size is interpreted in scaled pixels, so 14 becomes 14sp.
        rightBtn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun setRightBtn2Color(@ColorInt color: Int) {
        rightBtn2.setTextColor(color)
    }

    fun setRightBtn1Bg(@DrawableRes res: Int) {
        rightBtn1.setBackgroundResource(res)
    }

    fun setRightBtn1OnclickListener(onClickListener: OnClickListener?) {
        rightBtn1.setOnClickListener(onClickListener)
    }

    fun setRightBtn2OnclickListener(onClickListener: OnClickListener) {
        rightBtn2.setOnClickListener(onClickListener)
    }

    fun setRightBtn2Text(id: Int) {
        rightBtn2.setText(id)
    }

    fun setIconBackOnclickListener(onClickListener: OnClickListener?) {
        iconBack.setOnClickListener(onClickListener)
    }

    /**
     * This Int overload colors the inner toolbarLayout, not the TitleBar itself, so it draws on
     * top of any background initAttr set on the outer view.
     */
    fun setBackground(color: Int) {
        toolbarLayout.setBackgroundColor(color)
    }

    /**
     * This expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    fun setIconBackVisible(visibility: Int) {
        iconBack.visibility = visibility
    }

    fun setRightBtn1Visible(visibility: Int) {
        rightBtn1.visibility = visibility
    }

    fun setRightBtn2Visible(visibility: Int) {
        rightBtn2.visibility = visibility
    }


    /**
     * The listener is attached before the image is made visible, so the image is never shown
     * without a handler.
     */
    fun setRightImage(@DrawableRes res: Int, clickListener: OnClickListener) {
        rightImg.setOnClickListener(clickListener)
        rightImg.setImageResource(res)
        rightImg.visibility = VISIBLE
    }

    fun setShowDivider(show: Boolean) {
        // GONE, rather than INVISIBLE, frees the divider's space in the layout.
        dividerLine.visibility = if (show) VISIBLE else GONE
    }
}
