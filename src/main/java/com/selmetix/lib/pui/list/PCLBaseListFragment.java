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

import j.j.a.b.d.a;
import j.j.a.b.d.b.f;
import j.j.a.b.d.e.e_2;

public abstract class PCLBaseListFragment<T> extends Fragment {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T> mAdapter;


    private IListDataRepo mRepo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repo is created once here, before any view exists. The listeners still check for
        // null because createRepo may return null.
        mRepo = createRepo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        editText.setShowSoftInputOnFocus(false);
        return inflater.inflate(R.layout.peacall_lib_ui_fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        // start the initial refresh, delayed while the layout is not ready yet
        int delay;
        if (mRefreshLayout.I0) {
            delay = 0;
        } else {
            delay = 400;
        }
        int duration = mRefreshLayout.f;
        float rate = mRefreshLayout.s0 / 2.0F + 0.5F;
        int height = mRefreshLayout.m0;
        // With a nonzero height this equals rate. With height 0 the divisor becomes 1 and the
        // result is 0.
        float dragRate = rate * height * 1.0F / (height == 0 ? 1 : height);
        if (mRefreshLayout.D0 == RefreshState.None && mRefreshLayout.p(mRefreshLayout.B)) {
            a refreshRunnable = new a(mRefreshLayout, dragRate, duration, false);
            // The refreshing vice state is set at once, even when the runnable only runs 400 ms
            // later.
            mRefreshLayout.setViceState(RefreshState.Refreshing);
            if (delay > 0) {
                mRefreshLayout.B0.postDelayed(refreshRunnable, delay);
            } else {
                refreshRunnable.run();
            }
        }

        mRefreshLayout.b(new e_2() {
            @Override
            public void onLoadMore(@NonNull f refreshLayout) {
                if (null != mRepo) {
                    mRepo.loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull f refreshLayout) {
                if (null != mRepo) {
                    mRepo.refresh();
                }
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        // A new adapter is created on every view creation, unlike the repo.
        mAdapter = createAdapter();

        // Only onChanged is handled, so item-range notifications such as notifyItemInserted never
        // reach the refresh layout. Adapters must call notifyDataSetChanged after data arrives.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (null != mRefreshLayout) {
                    mRefreshLayout.d();
                    mRefreshLayout.a();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public abstract IListDataRepo createRepo();

    public abstract BaseRecyclerAdapter<T> createAdapter();
}
