/*
 * Receives item clicks and child-view clicks from CleverHolder, with the adapter position.
 */
package com.selmetix.lib.pui.clever;

import android.view.View;

public interface ItemClickListener {

    /**
     * 条目点击事件
     */
    void onItemClick(View itemView, int position);

    /**
     * 条目子控件点击事件
     */
    void onItemChildClick(View childView, int position);
}
