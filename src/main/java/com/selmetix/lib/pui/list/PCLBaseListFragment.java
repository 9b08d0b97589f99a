/*
 * Hosts a pull-to-refresh list whose data source and adapter come from subclasses: the source is
 * made once in onCreate, the adapter each time the view is built. Pulling down or up calls the
 * source's refresh or loadMore. When the adapter reports a full data change, both the refresh and
 * the load-more spinners are finished. Results never come back through the source's methods, so
 * they must reach the adapter by some other path.
 */
package com.selmetix.lib.pui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selmetix.lib.pui.R;
import com.selmetix.lib.pui.list.adapter.BaseRecyclerAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class PCLBaseListFragment<T> extends Fragment {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T> mAdapter;


    private IListDataRepo mRepo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the view exists; a null result is allowed, as both listeners below check
        // for it.
        mRepo = createRepo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        editText.setShowSoftInputOnFocus(false);
        // Not attached here, since the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.peacall_lib_ui_fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        // start the initial refresh, delayed while the layout is not ready yet
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (null != mRepo) {
                    mRepo.loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (null != mRepo) {
                    mRepo.refresh();
                }
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        mAdapter = createAdapter();

        // Only onChanged is overridden, so the spinners stop only when the adapter calls
        // notifyDataSetChanged; range notifications such as notifyItemRangeInserted leave them
        // running.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (null != mRefreshLayout) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public abstract IListDataRepo createRepo();

    /**
     * Called on every onViewCreated, so a recreated view gets a fresh adapter.
     */
    public abstract BaseRecyclerAdapter<T> createAdapter();
}
