/*
 * Swaps a RecyclerView for empty, network-error or load-error placeholder views as the adapter's
 * item count changes. After bind registers an adapter observer, each change, insert or removal
 * posts checkState to the main thread, which reports emptiness to the Callback and moves to state
 * 4 or 1 through setState. setState hides the current placeholder, then either places the matching
 * lazily inflated view where the list sits or restores the list and the optional viewTotal. Taps
 * on a placeholder are routed back to the Callback by identity. bind must run after the adapter
 * exists, and detach unregisters the observer and drops pending posts.
 */
package com.selmetix.lib.pui.state

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.logging.Logs
import com.selmetix.lib.pui.R
import com.selmetix.lib.pui.widget.SimpleEmptyView

class RtcStateOperator : View.OnClickListener {
    /**
     * stateChangeEmpty fires on every posted check, even when the resulting state equals the
     * current one; the click methods receive the tapped placeholder.
     */
    interface Callback {
        fun onLoadErrorClick(view: View)
        fun onEmptyClick(view: View)
        fun onNetErrorClick(view: View)
        fun stateChangeEmpty(empty: Boolean)
    }

    private var adapter: RecyclerView.Adapter<*>? = null

    private var isEmpty = false

    private var viewEmpty: View? = null
    private var viewLoadError: View? = null
    private var viewNetError: View? = null
    /**
     * These layout ids are inflated only while the matching view field is still null, so a View
     * passed to a View overload takes precedence.
     */
    private var layoutEmpty: Int
    private var layoutNetError: Int
    private var layoutLoadError: Int

    var context: Context? = null

    var recyclerView: RecyclerView? = null

    var viewDisplay: View? = null
    /**
     * Optional companion view hidden together with the list while a placeholder shows and made
     * visible again with it.
     */
    private var viewTotal: View? = null

    // 1 normal, 2 net error, 3 load error, 4 empty, 5 initial normal
    private var state = 1

    private var callback: Callback? = null
    /**
     * Set to true only by state 5 and to false by every other transition.
     */
    private var init = true
    /**
     * Posting through this handler defers state changes until the adapter notification has
     * returned and keeps them on the main thread.
     */
    private val main = Handler(Looper.getMainLooper())

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            checkState()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            checkState()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            checkState()
        }
    }

    constructor() {
        layoutEmpty = R.layout.view_empty
        layoutNetError = R.layout.view_neterror
        layoutLoadError = R.layout.view_loaderror
    }

    /**
     *attach adapter
     */
    fun bind(rv: RecyclerView): RtcStateOperator {
        recyclerView = rv
        context = rv.context
        adapter = rv.adapter
        if (adapter == null) {
            throw IllegalStateException("register after setAdapter !!!")
        }
        registerAdapterObserver()
        return this
    }

    fun setCallback(callback: Callback?): RtcStateOperator {
        this.callback = callback
        return this
    }

    fun setSimpleEmpty(str: String?): RtcStateOperator {
        // Needs context, which is assigned only by bind, so calling this before bind throws on
        // context!!.
        viewEmpty = SimpleEmptyView(context!!).withText(str)
        return this
    }

    fun reset() {
        setState(1)
    }

    fun setViewNetError(viewNetError: View?): RtcStateOperator {
        this.viewNetError = viewNetError
        return this
    }

    fun setViewLoadError(viewLoadError: View?): RtcStateOperator {
        this.viewLoadError = viewLoadError
        return this
    }

    fun setViewEmpty(viewEmpty: View?): RtcStateOperator {
        this.viewEmpty = viewEmpty
        return this
    }

    fun setViewLoadError(layout: Int): RtcStateOperator {
        layoutLoadError = layout
        return this
    }

    fun setViewNetError(layout: Int): RtcStateOperator {
        layoutNetError = layout
        return this
    }

    fun setViewTotal(v: View?): RtcStateOperator {
        viewTotal = v
        return this
    }

    fun setViewEmpty(layout: Int): RtcStateOperator {
        layoutEmpty = layout
        return this
    }

    private fun registerAdapterObserver() {
        adapter!!.registerAdapterDataObserver(adapterDataObserver)
    }

    /**
     * The early return on an unchanged state keeps repeated empty checks from re-adding views; for
     * example, going from 4 to 2 hides the empty view and shows the net-error view, while an id
     * outside 1 to 5 still hides the current placeholder and is stored.
     */
    fun setState(state: Int) {
        if (this.state == state) {
            return
        }
        if (viewDisplay != null) {
            viewDisplay!!.visibility = View.GONE
        }
        init = false
        when (state) {
            // load error
            3 -> viewDisplay(loadErrorView())
            // initial normal
            5 -> {
                init = true
                showNormal()
            }
            // empty
            4 -> viewDisplay(emptyView())
            // net error
            2 -> viewDisplay(netErrorView())
            // normal
            1 -> {
                showNormal()
                // Reassigns the stored adapter to the list; with the two-argument bind this can be
                // a different adapter from the one the list held.
                recyclerView!!.adapter = adapter
            }
        }
        this.state = state
    }

    fun emptyView(): View? {
        if (viewEmpty == null) {
            // Inflated with no parent, so the view has no layout params yet and viewDisplay gives
            // it the list's params.
            viewEmpty = LayoutInflater.from(context).inflate(layoutEmpty, null)
        }
        return viewEmpty
    }

    fun netErrorView(): View? {
        if (viewNetError == null) {
            viewNetError = LayoutInflater.from(context).inflate(layoutNetError, null)
        }
        return viewNetError
    }

    fun loadErrorView(): View? {
        if (viewLoadError == null) {
            viewLoadError = LayoutInflater.from(context).inflate(layoutLoadError, null)
        }
        return viewLoadError
    }

    fun checkState() {
        // The null check runs inside the posted block, when it executes rather than when it was
        // queued.
        main.post {
            if (adapter != null) {
                empty(checkEmpty())
            }
        }
    }

    fun checkEmpty(): Boolean {
        // Requires bind; removing the last item gives 0 and leads to state 4, inserting one item
        // into an empty list leads to state 1.
        return adapter!!.itemCount == 0
    }

    private fun empty(empty: Boolean) {
        isEmpty = empty
        callback?.stateChangeEmpty(empty)
        setState(if (empty) 4 else 1)
    }

    fun detach() {
        // Requires bind; clearing the handler drops every queued check so none runs after
        // detaching.
        adapter!!.unregisterAdapterDataObserver(adapterDataObserver)
        main.removeCallbacksAndMessages(null)
    }

    /**
     * 显示状态界面
     */
    fun viewDisplay(v: View?) {
        // The previous placeholder is taken out of its parent, so only one placeholder is attached
        // at a time.
        if (viewDisplay != null) {
            if (viewDisplay!!.parent != null) {
                (viewDisplay!!.parent as ViewGroup).removeView(viewDisplay)
            }
        }

        recyclerView!!.visibility = View.GONE

        if (viewTotal != null) {
            viewTotal!!.visibility = View.GONE
        }

        // A detached view takes the list's layout params and is inserted into the list's parent at
        // the list's index, so it occupies the same slot.
        if (v!!.layoutParams == null || v.parent == null) {
            // Under a SwipeRefreshLayout the placeholder is only logged about and never added, so
            // it stays off screen while the list is hidden.
            if (recyclerView!!.parent is SwipeRefreshLayout) {
                Logs.errorWithTag(
                    IllegalArgumentException("useless !").message,
                    "empty view cant work well with SwipeRefreshLayout"
                )
            } else if (v.parent == null && recyclerView!!.parent is ViewGroup) {
                v.layoutParams = recyclerView!!.layoutParams
                (recyclerView!!.parent as ViewGroup).addView(v, indexOf(recyclerView!!))
            }
        }
        v.visibility = View.VISIBLE
        // A view that already has a click listener keeps it, and onClick then never receives taps
        // from that view.
        if (!v.hasOnClickListeners()) {
            v.setOnClickListener(this)
        }
        viewDisplay = v
    }

    /**
     * Compares by reference; returns -1 when the parent is not a ViewGroup or the child is absent,
     * and addView treats -1 as appending at the end.
     */
    private fun indexOf(mTarget: View): Int {
        return if (mTarget.parent !is ViewGroup) {
            -1
        } else {
            val vp = mTarget.parent as ViewGroup
            val count = vp.childCount
            for (i in 0 until count) {
                val tmpChild = vp.getChildAt(i)
                if (tmpChild != null && tmpChild === mTarget) {
                    return i
                }
            }
            -1
        }
    }

    private fun showNormal() {
        if (viewDisplay != null) {
            viewDisplay!!.visibility = View.GONE
        }
        recyclerView!!.visibility = View.VISIBLE
        if (viewTotal != null) {
            viewTotal!!.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        //调用回调
        if (callback == null) return
        // A view matching none of the three fields is ignored.
        when (v) {
            viewLoadError -> callback!!.onLoadErrorClick(v)
            viewEmpty -> callback!!.onEmptyClick(v)
            viewNetError -> callback!!.onNetErrorClick(v)
        }
    }

    private var skeletonAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Unlike the one-argument bind, the adapter given here is observed and later installed on the
     * list by state 1, whatever the list currently holds.
     */
    fun bind(rv: RecyclerView, adapter: RecyclerView.Adapter<*>?): RtcStateOperator {
        recyclerView = rv
        context = rv.context
        this.adapter = adapter
        if (adapter == null) {
            throw IllegalStateException("register after setAdapter !!!")
        }
        registerAdapterObserver()
        return this
    }
}
