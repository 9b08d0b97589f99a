/*
 * Generic RecyclerView adapter that keeps its items in a copy-on-write list and offers add,
 * remove, replace and sticky-top operations, each followed by a change notification. Binding is
 * split: the final onBindViewHolder attaches the click listener, then hands over to the subclass's
 * onBindHolder. dataLoaded records that data was added or set at least once and stays true after
 * clearing.
 */
package com.selmetix.lib.pui.clever;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.lib.pui.paginate.recycler.IAdapter;

import app.helper.ActivityHelper;

import app.logging.Logs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CleverAdapter<VH extends BaseCleverHolder, DataType> extends RecyclerView.Adapter<VH> implements IAdapter {
    public Context mContext;
    public LayoutInflater layoutInflater;
    public List<DataType> mData;
    private ItemClickListener itemClickListener;
    private boolean isOverrideOriginalListener = false;
    private boolean dataLoaded = false;

    public CleverAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        // Lets the list be read while another call changes it without a
        // ConcurrentModificationException; each write copies the whole array.
        mData = new CopyOnWriteArrayList<>();
    }

    public abstract void onBindHolder(VH holder, int position);

    public void addData(int index, DataType data) {
        if (null == data) return;
        mData.add(index, data);
        // If the ranged notification throws, the error is logged and a full refresh is sent
        // instead.
        try {
            notifyItemInserted(index);
        } catch (Exception e) {
            Logs.error(e.getMessage());
            notifyDataSetChanged();
        }
        dataLoaded = true;
    }

    public void addData(DataType data) {
        if (null == data) return;
        mData.add(data);
        notifyDataSetChanged();
        dataLoaded = true;
    }

    public void addData(List<DataType> dataList) {
        if (null == dataList) return;
        mData.addAll(dataList);
        notifyDataSetChanged();
        dataLoaded = true;
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean dataEmpty() {
        return null == mData || mData.isEmpty();
    }

    public List<DataType> getData() {
        return mData;
    }

    public DataType getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return ActivityHelper.size(mData);
    }

    public boolean isDataLoad() {
        return dataLoaded;
    }

    @Override
    public final void onBindViewHolder(final VH holder, final int position) {
        // Set on every bind, so a recycled holder always carries the current listener and override
        // flag.
        holder.setItemClickListener(itemClickListener, isOverrideOriginalListener);
        onBindHolder(holder, position);
    }

    public void remove(DataType data) {
        mData.remove(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        try {
            // An out-of-range position also lands in the catch block, which logs it and falls back
            // to a full refresh.
            mData.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            Logs.error(e.getMessage());
            notifyDataSetChanged();
        }
    }

    public void setData(List<DataType> data) {
        setData(data, true);
    }

    public void setData(List<DataType> data, boolean refresh) {
        if (data == null) return;
        if (refresh) {
            // With refresh true the list is replaced by a new copy of data, so later edits to the
            // caller's list are not seen; with false the items are appended.
            mData = new CopyOnWriteArrayList<>(data);
        } else {
            mData.addAll(data);
        }
        notifyDataSetChanged();
        dataLoaded = true;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener, boolean isOverrideOriginalListener) {
        this.itemClickListener = itemClickListener;
        this.isOverrideOriginalListener = isOverrideOriginalListener;
    }

    public void stickyTop(DataType listItem) {
        // Goes through remove and addData, so a subclass's overrides of those decide which
        // notifications are sent.
        remove(listItem);
        addData(0, listItem);
    }

    public void update(DataType data) {
        // Looked up by equals, so a new instance equal to a stored one takes that element's place
        // and refreshes only its row; an object not in the list does nothing.
        int position = mData == null ? -1 : mData.indexOf(data);
        if (position < 0) {
            return;
        }

        if (data != mData) {
            mData.remove(position);
            mData.add(position, data);
        }

        notifyItemChanged(position);
    }
}
