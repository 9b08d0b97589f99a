/*
 * Shows a list of choices in a bottom sheet with a cancel entry. Callers configure it through the
 * chained setters and then call show. onCreateDialog supplies a BottomSheetDialog with a
 * transparent style, and onCreateView inflates the layout, after which initView binds the stored
 * items to a vertical RecyclerView through RtcBottomSheetAdapter. The fragment registers itself as
 * the adapter's click listener, so a tap first dismisses the sheet and then forwards the position
 * and Item to the caller's listener.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmetix.lib.pui.R;

import java.util.ArrayList;
import java.util.List;

public class RtcBottomSheetDialog extends BottomSheetDialogFragment  implements RtcBottomSheetAdapter.OnItemClickListener {
    private String mTitle = "";
    private RtcBottomSheetAdapter.OnItemClickListener mOnItemClickListener;
    private List<Item> mItemData;
    private RecyclerView mRecyclerView;
    private TextView mTextViewCancel;

    /**
     * One row of the list. setItemData fills showTxt and item with the same string, while
     * setItemList takes rows the caller has already built.
     */
    public static class Item{
        public String showTxt;
        public boolean isTitle;
        public View.OnClickListener onClickListener;
        public Object item;
    }

    public RtcBottomSheetDialog() {
        super();
    }

    /**
     * Any exception from the dismissal is printed and swallowed, so a call at an awkward point in
     * the lifecycle does not crash the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without binding anything when the fragment has no context. The adapter gets
     * mItemData as it is at this moment, and the setters replace that field with a new list, so
     * calling them after the view is built does not change the sheet.
     */
    private void initView(View view) {

        if(getContext() == null) {
            return;
        }

        mRecyclerView = view.findViewById(R.id.dialog_bootoom_sheet_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider_inset));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        RtcBottomSheetAdapter adapter = new RtcBottomSheetAdapter(getContext());
        adapter.setData(mItemData);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mTextViewCancel = view.findViewById(R.id.dialog_bootoom_sheet_cancel);
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        if(getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new BottomSheetDialog(getContext(),R.style.TransparentBottomSheetStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(getContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View root = inflater.inflate(R.layout.dialog_bootoom_sheet, container, false);
        initView(root);

        return root;
    }


    /**
     * Dismisses before notifying, so the caller's listener runs with the sheet already closing.
     */
    @Override
    public void onItemClick(int position, Item item) {
        dismiss();

        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position,item);
        }

    }


    /**
     * stringList must not be null, because iterating it would throw. Each string becomes an Item
     * whose display text and payload are that string; for example, ["Copy","Delete"] gives two
     * rows, and a tap on the second reports an Item whose item is "Delete".
     */
    public RtcBottomSheetDialog setItemData(List<String> stringList) {

        mItemData = new ArrayList<>();
        for (String s : stringList) {
            Item item = new Item();
            item.showTxt= s;
            item.item = s;

            mItemData.add(item);
        }

        return this;
    }

    public RtcBottomSheetDialog setItemList(List<Item> ItemList) {

        // Copies the given list, so the caller's later additions or removals do not reach this
        // dialog, although the Item objects themselves are shared.
        mItemData = new ArrayList<>(ItemList);
        return this;
    }

    public RtcBottomSheetDialog setOnItemClickListener(RtcBottomSheetAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public RtcBottomSheetDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * As in dismiss, failures while showing are printed and swallowed, so the caller gets no
     * signal that the sheet did not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
