package com.selmetix.lib.pui.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters that PCLBaseListFragment shows: items of type T, each bound to a
 * SmartViewHolder. Subclasses create and bind the holders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
}
