/*
 * Wraps a RecyclerView inside a pull-to-refresh layout and switches between the list and an empty
 * placeholder according to how many items the caller's adapter holds. setAdapter registers an
 * observer on that adapter and then wraps it in FooterAdapterWrap. After that, every content
 * change refreshes the wrapper, ends the running refresh or load-more animation, re-reads the
 * listener's canLoadMore and canRefresh flags and updates visibility. A footer row is appended
 * only when there is no more data and the user has either pulled to refresh or scrolled down.
 * setAdapter has to run before any scroll or refresh, since the footer logic goes through
 * mAdapter.
 */
package com.selmetix.lib.pui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRecyclerView extends FrameLayout {
    /**
     * llListContainer holds the refreshing list and llEmptyContainer the placeholder;
     * onDataChanged shows one of them and hides the other.
     */
    private View llListContainer, llEmptyContainer;
    private ImageView smt_ivEmpty;
    private TextView smt_tvEmpty;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private SmartRefreshLoadMoreListener smartRefreshLoadMoreListener;
    private String bottomTitle;
    /**
     * Either flag, combined with noMoreData, lets the footer appear; hasScrolled is never cleared
     * once set, while hasRefreshed can be changed through setRefreshed.
     */
    private boolean hasRefreshed = false, hasScrolled = false;
    /**
     * True when the listener reported canLoadMore() false at the last data change that left the
     * list non-empty.
     */
    private boolean noMoreData = false;
    /**
     * Created only in setAdapter; observerShowFooter and onDataChanged dereference it, so they
     * rely on setAdapter having been called first.
     */
    private FooterAdapterWrap mAdapter;

    private void initView() {
        // Inflates the widget layout with this view as parent, so the children found below belong
        // to this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_smart_recyclerview, this);
        llListContainer = findViewById(R.id.smt_llListContainer);
        llEmptyContainer = findViewById(R.id.smt_llEmptyContainer);
        smt_ivEmpty = findViewById(R.id.smt_ivEmpty);
        smt_tvEmpty = findViewById(R.id.smt_tvEmpty);


        recyclerView = findViewById(R.id.smt_recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling (positive dy) counts, so the footer can first appear
                // once the user has moved down the list.
                if (dy > 0) {
                    hasScrolled = true;
                    observerShowFooter();
                }
            }
        });

        refreshLayout = findViewById(R.id.smt_refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (smartRefreshLoadMoreListener != null) {
                    smartRefreshLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (smartRefreshLoadMoreListener != null) {
                    smartRefreshLoadMoreListener.onRefresh();
                }
                // Set after the listener has been told, and the footer is re-evaluated at once; if
                // noMoreData is already true, the footer shows immediately.
                hasRefreshed = true;
                observerShowFooter();
            }
        });

    }

    private void observerShowFooter() {
        // Example: noMoreData true with only hasScrolled true gives true; noMoreData false always
        // hides the footer. showFooter ignores repeated values.
        mAdapter.showFooter((hasRefreshed || hasScrolled) && noMoreData);
    }

    public SmartRecyclerView(@NonNull Context context) {
        super(context);
        // Each constructor builds the child views at once, so only an adapter is still needed
        // before the view can be used.
        initView();
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * The observer is registered on the caller's adapter rather than on the wrapper, so changes
     * the caller announces reach this view and are turned into a full refresh of the wrapper.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter must not be null.");
        }

        // Ranged notifications such as notifyItemInserted on the content adapter are routed to
        // onChanged, so the wrapper and the empty view are updated in full.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The wrapper's row count is derived from the content count, so it is refreshed
                // before anything else reads it.
                mAdapter.notifyDataSetChanged();
                if (refreshLayout != null) {
                    // Both animations are ended whichever was running, because any data change is
                    // taken as the answer to the last refresh or load-more request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (smartRefreshLoadMoreListener != null) {
                    // Re-read on every change so the pull and load-more gestures follow the
                    // listener's current state, for example load-more turns off once the listener
                    // reports no further page.
                    refreshLayout.setEnableLoadMore(smartRefreshLoadMoreListener.canLoadMore());
                    refreshLayout.setEnableRefresh(smartRefreshLoadMoreListener.canRefresh());
                }
                // Visibility and footer state are updated last, when the wrapper already reflects
                // the new data.
                onDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }

        });

        mAdapter = new FooterAdapterWrap(adapter);
        recyclerView.setAdapter(mAdapter);
    }

    private void onDataChanged() {
        if (recyclerView == null) return;

        RecyclerView.Adapter adapter = mAdapter.getContentAdapter();
        if (adapter != null) {
            int dataSize = adapter.getItemCount();
            // For an empty content adapter the placeholder is shown and noMoreData keeps its
            // previous value.
            if (dataSize == 0) {
                llEmptyContainer.setVisibility(VISIBLE);
                llListContainer.setVisibility(GONE);
            } else {
                llEmptyContainer.setVisibility(GONE);
                llListContainer.setVisibility(View.VISIBLE);
                if (null != smartRefreshLoadMoreListener) {
                    // Computed only when a listener exists; without one noMoreData stays false and
                    // the footer never shows. Example: canLoadMore() returns false after the user
                    // refreshed, so the footer appears below the last item.
                    noMoreData = !smartRefreshLoadMoreListener.canLoadMore();
                    observerShowFooter();
                }
            }
        } else {
            llEmptyContainer.setVisibility(VISIBLE);
            llListContainer.setVisibility(GONE);
        }

    }

    /**
     * Presents the content adapter's items at unchanged positions and may add one extra row at
     * position contentCount; as an inner class it reads the enclosing view's bottomTitle when
     * binding that row.
     */
    public class FooterAdapterWrap extends RecyclerView.Adapter {

        /**
         * Content adapter view types must differ from this value, or onCreateViewHolder would
         * build a footer holder for a content row.
         */
        private static final int VIEW_TYPE_FOOT = 10086;
        private RecyclerView.Adapter mContentAdapter;
        private boolean mShowBottomFooter = false;

        public RecyclerView.Adapter getContentAdapter() {
            return mContentAdapter;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView tvBottom;

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                tvBottom = itemView.findViewById(R.id.smt_tvBottomLine);
            }
        }

        public FooterAdapterWrap(RecyclerView.Adapter contentAdapter) {
            mContentAdapter = contentAdapter;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_recycle_footer, parent, false);
                return new FooterViewHolder(view);
            }
            // Every other view type is delegated, so content holders are created by the caller's
            // adapter just as they would be without the wrapper.
            return mContentAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (mContentAdapter == null) {
                return;
            }

            // Positions below the content count are content rows with their original indices,
            // since the footer comes after them.
            if (position < mContentAdapter.getItemCount()) {
                mContentAdapter.onBindViewHolder(holder, position);
            } else {
                // The text is set only for a non-empty bottomTitle; otherwise the footer layout
                // keeps its own text.
                if (getItemViewType(position) == VIEW_TYPE_FOOT && !TextUtils.isEmpty(bottomTitle)) {
                    FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
                    footerViewHolder.tvBottom.setText(bottomTitle);
                }
            }

        }

        @Override
        public int getItemCount() {
            int footer = mShowBottomFooter ? 1 : 0;
            int mContentCount = mContentAdapter == null ? 0 : mContentAdapter.getItemCount();
            // An empty content list yields no rows, so the footer never shows without content.
            // Example: 10 items with the footer on give 11 rows, the footer at position 10.
            if (mContentCount == 0) {
                return 0;
            }
            return mContentCount + footer;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) layoutManager;
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer spans every column so it sits alone at the bottom of a grid,
                        // while content rows take one span each; this lookup is only installed if
                        // a GridLayoutManager is already set when the adapter is attached.
                        return mShowBottomFooter && position == getItemCount() - 1 ? glm.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mContentAdapter == null) {
                return VIEW_TYPE_FOOT;
            }

            // The footer sits right after the last content item, matching the extra row counted in
            // getItemCount.
            if (mShowBottomFooter && position == mContentAdapter.getItemCount()) {
                return VIEW_TYPE_FOOT;
            }
            return mContentAdapter.getItemViewType(position);
        }

        public void showFooter(boolean showFooter) {
            // Skips the full refresh when nothing changes, since observerShowFooter calls this on
            // every downward scroll event.
            if (this.mShowBottomFooter == showFooter) {
                return;
            }

            this.mShowBottomFooter = showFooter;
            notifyDataSetChanged();
        }
    }

    public void setBottomTitle(String bottomTitle) {
        // Only stored; the footer shows it the next time that row is bound.
        this.bottomTitle = bottomTitle;
    }

    public void setSmartRefreshLoadMoreListener(SmartRefreshLoadMoreListener smartRefreshLoadMoreListener) {
        // onLoadMore and onRefresh are forwarded from the refresh layout, and canLoadMore and
        // canRefresh are read on each content change.
        this.smartRefreshLoadMoreListener = smartRefreshLoadMoreListener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager must not be null.");
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshed(boolean refreshed) {
        // Does not re-evaluate the footer; the new value takes effect at the next refresh,
        // downward scroll or data change.
        this.hasRefreshed = refreshed;
    }

    /**
     * 设置空样式
     */
    public void setEmptyMode(String msg, int imgId) {
        // The image is always replaced, but the text only for a non-empty msg, so null or an empty
        // string keeps the previous message.
        smt_ivEmpty.setImageResource(imgId);
        if (null != msg && msg.length() > 0) {
            smt_tvEmpty.setText(msg);
        }
    }


    /**
     * canLoadMore also decides whether the footer may appear, besides enabling the load-more
     * gesture.
     */
    public interface SmartRefreshLoadMoreListener {
        /**
         * 加载更多的回调
         */
        void onLoadMore();

        /**
         * 刷新的回调
         */
        void onRefresh();

        boolean canLoadMore();

        boolean canRefresh();
    }

}
