/*
 * Spreads a fixed gap between grid columns so each cell keeps the same content width, and puts the
 * gap above every row but the first, working only from the adapter position and the column count.
 */
package com.selmetix.lib.pui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    public SpaceItemDecoration(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cells get equal content width, which is the parent width minus the gaps, split over the
        // columns; leftRight is what each cell gives up from its equal share, e.g. width 1000, gap
        // 20 and 4 columns give 940, 235 and 15.
        float denominator = parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1);
        float factor = denominator / mGridSize;
        int leftRight = parent.getWidth() / mGridSize - (int) factor;
        int adapterPosition = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
        if (adapterPosition < mGridSize){//top edge
            outRect.top = 0;
        }else{
            outRect.top = mSizeGridSpacingPx;
        }
        if (adapterPosition % mGridSize == 0) { //first column
            outRect.left = 0;
            outRect.right = leftRight;
        } else if ((adapterPosition + 1) % mGridSize == 0) {  //last column
            outRect.right = 0;
            outRect.left = leftRight;
        } else if (adapterPosition % mGridSize == 1) { //second column
            outRect.left = mSizeGridSpacingPx - leftRight;
            if ((adapterPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - leftRight;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((adapterPosition + 2) % mGridSize == 0) {
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - leftRight;
        } else {
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }

}
