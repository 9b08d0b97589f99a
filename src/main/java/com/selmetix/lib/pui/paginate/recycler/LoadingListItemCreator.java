/*
 * Supplies holders for the extra row that WrapperAdapter appends: a loading row while more data
 * may come, and an end row once loading is complete. showCompleteItem decides whether the end row
 * appears at all. DEFAULT inflates loading_row and base_loading_end into plain holders, binds
 * nothing, and always shows the end row.
 */
package com.selmetix.lib.pui.paginate.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.R;

public interface LoadingListItemCreator {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    boolean showCompleteItem();

    void onBindEndHolder(RecyclerView.ViewHolder holder, int position);

    RecyclerView.ViewHolder onEndHolder(ViewGroup parent, int viewType);

    LoadingListItemCreator DEFAULT = new LoadingListItemCreator() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public boolean showCompleteItem() {
            return true;
        }

        @Override
        public void onBindEndHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public RecyclerView.ViewHolder onEndHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.base_loading_end, parent, false)) {
            };
        }
    };
}
