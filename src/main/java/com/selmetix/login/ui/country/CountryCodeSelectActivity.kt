/*
 * Shows a searchable list of international dialling codes read from a bundled JSON asset, with a
 * fixed set of pinned entries on top, an alphabet side bar and sticky group headers. onCreate
 * applies the theme, feeds the search box text into an RxJava stream whose results come back on
 * the main thread, sets up the list and side bar, then loads, sorts and de-duplicates the codes.
 * buildIndexMap fills the letter-to-position map the side bar uses, and showCountries swaps the
 * adapter data and its sticky header decoration. The search subscription lives from onCreate until
 * onDestroy disposes it.
 */
package com.selmetix.login.ui.country

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.globals.AppGlobals
import app.login.LoginHelper
import com.selmetix.login.R
import com.selmetix.login.constant.model.ThemeConfig
import com.selmetix.login.ui.country.data.CountryCodeBean
import com.selmetix.login.ui.country.data.SelectCountryCode
import com.selmetix.login.ui.country.ui.CountryAdapter
import com.selmetix.login.ui.country.ui.CountryHeaderSource
import com.selmetix.login.ui.country.ui.WaveSideBar
import com.selmetix.login.ui.country.ui.stickyheader.DrawOrder
import login.stickyheader.HeaderCache
import login.stickyheader.StickyHeaderDecoration
import app.sky.util.JsonUtils
import com.selmetix.lib.pui.TitleBar

import app.helper.ActivityHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import login.country.CountryFilter
import login.country.CountryItemClickListener
import login.country.RegionNameComparator
import login.country.SearchResultConsumer
import login.country.SelectionState
import login.country.SideBarLetterListener

/**
 * 选择国际区号Activity
 */
class CountryCodeSelectActivity : FragmentActivity() {

    /**
     * Assigned in onCreate and disposed in onDestroy.
     */
    lateinit var searchDisposable: Disposable
    lateinit var config: SelectionState
    lateinit var recyclerView: RecyclerView
    /**
     * Stable ids are switched on when the adapter is created because showCountries throws rather
     * than attach sticky headers without them.
     */
    val adapter: CountryAdapter by lazy {
        CountryAdapter(this).apply {
            setHasStableIds(true)
        }
    }
    /**
     * The sticky header decoration currently attached, kept so the next showCountries call can
     * remove it first.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * The list as displayed: pinned entries first, then every sorted entry, so pinned ones also
     * appear again in their alphabetical place.
     */
    var countries: List<SelectCountryCode> = emptyList()
    /**
     * Maps "#" and each first letter to an adapter position, and its insertion order becomes the
     * side bar order.
     */
    var indexMap:LinkedHashMap<String, Int> = LinkedHashMap()

    fun buildIndexMap(list: List<SelectCountryCode>) {
        val pinnedSize = pinnedCodeIds.size
        // The map is never cleared, so "#" is reset to position 0, the top of the pinned block,
        // while any letter already present keeps its earlier position.
        indexMap["#"] = 0
        list.forEachIndexed { index, code ->
            val indexStr = code.data.regionEn.first().uppercaseChar().toString()
            // 优先保留普通索引（如 "A", "B"），不覆盖已有的索引
            if (!indexMap.containsKey(indexStr))
                // Positions are shifted by the pinned count because the pinned rows sit above the
                // alphabetical list; if the first "B" name is at index 12, "B" maps to 20.
                indexMap[indexStr] = index + pinnedSize
        }
        // Posted to the main looper so the side bar is updated on the UI thread after the current
        // work finishes.
        Handler(Looper.getMainLooper()).post {
            findViewById<WaveSideBar>(R.id.sideBar).setIndexItems(*indexMap.keys.toTypedArray())
        }
    }

    /**
     * 展示国家列表数据，需要时添加吸顶分组头
     */
    fun showCountries(countries: List<SelectCountryCode>?, isFiltered: Boolean) {
        this.adapter.setData(countries, true)
        this.itemDecoration?.let { findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(it) }
        // Sticky headers are built only for a non-empty list when isFiltered is true; otherwise
        // the old decoration is removed and none is added.
        if (!countries.isNullOrEmpty() && isFiltered) {
            if (!this.adapter.hasStableIds()) {
                throw IllegalArgumentException("Adapter must have stable ids")
            }
            // The header source is given the pinned count so header positions account for the
            // pinned rows.
            val headerCache = HeaderCache(recyclerView, CountryHeaderSource(countries, pinnedCodeIds.size), true)
            val decoration = StickyHeaderDecoration(headerCache, false, DrawOrder.OverItems)
            // Registering the observer lets the decoration react to later adapter data changes.
            this.adapter.registerAdapterDataObserver(decoration.dataObserver)
            this.itemDecoration = decoration
            recyclerView.addItemDecoration(this.itemDecoration!!)
        }
    }

    companion object {
        /**
         * Exposed as a plain static field for Java callers; the order of these ids is the display
         * order of the pinned rows.
         */
        @JvmField
        val pinnedCodeIds = listOf(710, 711, 712, 713, 610, 701, 637, 559)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and bar styling are applied before super.onCreate and setContentView so the
        // inflated views use them.
        theme.applyStyle(ThemeConfig.themeResId, true)
        JsonUtils.setStatusBarColor(this, ThemeConfig.bgColor)
        JsonUtils.setStatusBarLightMode(this, ThemeConfig.isWhiteTheme)
        JsonUtils.setNavigationBarLightMode(this, ThemeConfig.isWhiteTheme)
        super.onCreate(savedInstanceState)
        setContentView(com.selmetix.login.R.layout.login_activity_country_code_select)
        // Falls back to a default SelectionState when there is no login session.
        this.config = LoginHelper.loginSession ?: SelectionState()
        val searchEditView = findViewById<EditText>(R.id.ed_search)
        searchEditView.hint = try {
            AppGlobals.context.getString(R.string.login_search)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // 将 EditText 输入流转换为 Flowable
        var searchEmitter: FlowableEmitter<String>? = null
        // The emitter is captured only when the stream is subscribed below, so text changes before
        // then are dropped; LATEST keeps only the newest pending text and distinctUntilChanged
        // skips repeated text.
        val flowable = Flowable.create<String>({ emitter -> searchEmitter = emitter }, BackpressureStrategy.LATEST)
            .distinctUntilChanged()
        searchEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                searchEmitter?.onNext(s.toString())
            }
        })
        // switchMap drops the filtering for older text once newer text arrives, and results are
        // delivered on the main thread to the consumer.
        searchDisposable = flowable
            .switchMap(CountryFilter(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // Android 主线程
            .subscribe(SearchResultConsumer(this, searchEditView))
        if (LoginHelper.commonConfig.isShowLogoWithBackBtn) {
            this.findViewById<TitleBar>(R.id.titleBar).setLogoIcon(LoginHelper.commonConfig.appLogoIconId, null)
        }
        var title = ""
        try {
            title = AppGlobals.context.getString(R.string.login_select_countrycode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.findViewById<TitleBar>(R.id.titleBar).setTitle(title)
        this.recyclerView = findViewById(R.id.recyclerView)
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        // 1 is the vertical orientation constant of DividerItemDecoration.
        val dividerItemDecoration = DividerItemDecoration(this, 1)
        dividerItemDecoration.setDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.login_color_divider_e3))
        )
        // With no item animator, data swaps redraw at once without change animations.
        this.recyclerView.setItemAnimator(null)
        this.recyclerView.adapter = adapter
        adapter.setItemClickListener(CountryItemClickListener(this))
        this.findViewById<WaveSideBar>(R.id.sideBar)?.setOnSelectIndexItemListener(SideBarLetterListener(this))
        this.findViewById<View>(R.id.selected_bg).setBackgroundColor(ThemeConfig.bgColor)
        this.findViewById<View>(R.id.search_parent).setBackgroundColor(ThemeConfig.bgColor)
        this.findViewById<ViewGroup?>(R.id.search_selected_bg)?.run {
            if (ThemeConfig.isWhiteTheme) {
                setBackgroundResource(R.drawable.login_bg_shape_search_white)
            } else {
                setBackgroundResource(R.drawable.login_bg_shape_search_black)
            }
        }

        // If parsing yields null the whole chain is skipped and the list stays empty; distinctBy
        // runs after sorting, so the first entry of each id in sorted order is kept.
        JsonUtils.parseList(ActivityHelper.readAssetText("login_countrycode.json"), CountryCodeBean::class.java)
            ?.map { SelectCountryCode().apply { data = it; enableSelection = config.enableSelection } }
            ?.sortedWith(RegionNameComparator<SelectCountryCode>())
            ?.distinctBy { it.data.id }
            ?.let { sortedList ->
                //第一次构建A-Z、#索引
                buildIndexMap(sortedList)
                // Pinned entries are copied to the front, not moved; inserting the reversed ids at
                // position 0 puts 559 in first and finishes with 710 on top, matching
                // pinnedCodeIds order, and ids absent from the data are skipped.
                val finalList = sortedList.toMutableList()
                //提取固定项并反转以保持预期顺序
                pinnedCodeIds.reversed().forEach { id ->
                    sortedList.find { it.data.id == id }?.let { finalList.add(0, it) }
                }
                countries = finalList
                showCountries(countries, true)
                //第二次构建A-Z、#索引
                buildIndexMap(countries)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the search stream so no filter results reach the destroyed activity.
        searchDisposable.dispose()
    }
}
