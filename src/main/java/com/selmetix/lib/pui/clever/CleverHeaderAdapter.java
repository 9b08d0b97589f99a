/*
 * Extends CleverAdapter with header rows, an optional footer row and an optional empty-state row.
 * Adapter positions run headers first, then either one empty row or the data rows followed by the
 * footer. Every method that notifies or binds converts between data index and adapter position by
 * adding or subtracting the header count. The empty row only appears after data has been supplied
 * through setData or addData, while the list is empty and an empty view is set.
 */
package com.selmetix.lib.pui.clever;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.logging.Logs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class CleverHeaderAdapter<DataType> extends CleverAdapter<BaseCleverHolder, DataType> {
    /**
     * Headers use HEADER_START plus their index, so getItemDataType results must not fall on that
     * range or on TYPE_EMPTY and TYPE_FOOTER.
     */
    private static final int HEADER_START = 8000;
    private static final int TYPE_EMPTY = 9999;
    private static final int TYPE_FOOTER = 2333;
    private List<View> headerViews = new ArrayList<>();
    /**
     * Maps each header's view type to its view; filled in getItemViewType so onCreateViewHolder
     * can find the view from the type alone.
     */
    private SparseArray<View> headerArray = new SparseArray<>();

    public View footer;
    private View emptyView;

    public void empty(View view) {
        this.emptyView = view;
        if (null == this.emptyView.getLayoutParams()) {
            this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void defaultEmptyView() {
        TextView tv = new TextView(mContext);
        tv.setText("empty");
        this.emptyView = tv;
    }

    /**
     * False until setData or an addData call, so an adapter that has not received data yet shows
     * no empty row.
     */
    private boolean dataSettled;

    private boolean needShowEmptyView() {
        return null != emptyView && dataSettled && dataEmpty();
    }

    public void addHeader(View view) {
        if (headerViews.contains(view)) return;
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter() {
        footer = null;
        notifyDataSetChanged();
    }

    public void addHeader(View view, int index) {
        if (headerViews.contains(view)) return;
        headerViews.add(index, view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        if (headerViews.contains(view)) {
            headerViews.remove(view);
            notifyDataSetChanged();
        }
    }

    public int headerSize() {
        return size(headerViews);
    }

    @Deprecated
    public void setFooter(View footer) {
        this.footer = footer;
        if (null == this.footer.getLayoutParams()) {
            this.footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A List, Collection or Map counts by its size, null as 0 and any other object as 1, so
     * size(footer) is 1 once a footer view is set.
     */
    public static int size(Object o) {
        if (null == o) return 0;
        if (o instanceof List) {
            return ((List) o).size();
        }
        if (o instanceof Collection) {
            return ((Collection) o).size();
        }
        if (o instanceof Map) {
            return ((Map) o).size();
        }
        return 1;
    }

    public CleverHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        int result = headerSize();
        int footer = size(this.footer);
        // Example: 2 headers, 5 items and a footer give 8 rows; with 0 items after data was set
        // and an empty view, 3 rows, the footer left out.
        if (needShowEmptyView()) {
            result++;
        } else {
            int dataSize = dataSize();
            result += dataSize;
            result += footer;
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int headerSize = headerSize();
        if (headerSize > position) {
            int type = position + HEADER_START;
            // Recorded here because onCreateViewHolder receives only the type, not the position.
            headerArray.put(type, headerViews.get(position));
            return type;
        }
        int dataPosition = position - headerSize;
        if (needShowEmptyView()) return TYPE_EMPTY;

        if (dataPosition >= dataSize()) {
            return size(footer) > 0 ? TYPE_FOOTER : getItemDataType(dataPosition);
        }
        return getItemDataType(dataPosition);
    }

    /**
     * Default single data view type; subclasses with several layouts override it, receiving data
     * positions.
     */
    public int getItemDataType(int position) {
        return 1;
    }

    public int dataSize() {
        return size(mData);
    }

    @Override
    public BaseCleverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new SimpleHolder(emptyView);
        }
        if (viewType >= HEADER_START && viewType < headerSize() + HEADER_START) {
            View view = headerArray.get(viewType);
            return new SimpleHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            return new SimpleHolder(footer);
        }
        return onCreateDataHolder(parent, viewType);
    }

    public abstract BaseCleverHolder onCreateDataHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataHolder(BaseCleverHolder holder, int position);

    @Override
    public void onBindHolder(BaseCleverHolder holder, int position) {
        // Every row passes through here, so while data exists a header row yields a negative data
        // position and the footer one equal to dataSize; exceptions from onBindDataHolder are
        // logged, not propagated.
        if (dataSize() > 0) {
            int dataPosition = position - headerSize();
            try {
                onBindDataHolder(holder, dataPosition);
            } catch (Exception e) {
                e.printStackTrace();
                Logs.error(e.getMessage());
            }
        }
    }

    @Override
    public void setData(List<DataType> data, boolean refresh) {
        // Set before calling super so the notification sent there already sees the empty-row rule
        // in effect.
        dataSettled = true;
        super.setData(data, refresh);
    }

    @Override
    public void addData(List<DataType> dataList) {
        dataSettled = true;
        super.addData(dataList);
    }

    @Override
    public void addData(DataType data) {
        dataSettled = true;
        super.addData(data);
    }

    @Override
    public void addData(int index, DataType data) {
        if (null == data) return;
        dataSettled = true;
        mData.add(index, data);
        try {
            // The first item replaces the empty row, which a single insert would not describe, so
            // a full refresh is sent; otherwise the insert is reported at index plus the header
            // count.
            if (dataSize() == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(index + headerSize());
            }
        } catch (Exception e) {
            Logs.error(e.getMessage());
            notifyDataSetChanged();
        }
    }

    public static class SimpleHolder extends BaseCleverHolder {
        public SimpleHolder(View view) {
            super(view);
        }
    }

    @Override
    public void remove(DataType data) {

        int index = mData.indexOf(data);
        if (index < 0) return;
        remove(index);
    }

    @Override
    public void remove(int position) {
        mData.remove(position);
        try {
            // Removing the last item may bring in the empty row and drop the footer, so a full
            // refresh is used then.
            if (dataSize() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position + headerSize());
            }
        } catch (Exception e) {
            Logs.error(e.getMessage());
            notifyDataSetChanged();
        }
    }

    @Override
    public void update(DataType data) {
        int index = mData == null ? -1 : mData.indexOf(data);
        if (index < 0) return;
        this.mData.remove(index);
        this.mData.add(index, data);
        // Converted to an adapter position by skipping the header rows.
        index += size(headerViews);
        try {
            notifyItemChanged(index);
        } catch (Exception e) {
            Logs.error(e.getMessage());
            notifyDataSetChanged();
        }
    }
}
