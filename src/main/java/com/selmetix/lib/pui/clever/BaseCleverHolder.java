/*
 * Gives recycler holders one way to reach their visible view, whether they wrap a plain View or a
 * BaseItemView, and adds two holders whose setData does nothing.
 */
package com.selmetix.lib.pui.clever;

import android.view.View;

public class BaseCleverHolder<DataType> extends CleverHolder<DataType> {

    public View getView() {
        // Returns the content view of baseItemView when it is set, otherwise the holder's
        // itemView.
        return baseItemView == null ? itemView : baseItemView.getContentView();
    }

    public BaseCleverHolder(View view) {
        super(view);
    }

    public BaseCleverHolder(BaseItemView itemView) {
        super(itemView);
    }

    @Override
    public void setData(DataType datat) {

    }

    public static class EmptyHolder extends BaseCleverHolder {
        public EmptyHolder(View view) {
            super(view);
        }

        @Override
        public void setData(Object o) {

        }
    }

    public static class BusinessHolder extends BaseCleverHolder {
        public BusinessHolder(View view) {
            super(view);
        }

        @Override
        public void setData(Object o) {

        }
    }
}
