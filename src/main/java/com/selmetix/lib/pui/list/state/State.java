/*
 * A source-retained annotation whose int constants name the list's loading states: normal, refresh
 * network error, load-more error, loaded but empty, and loading.
 */
package com.selmetix.lib.pui.list.state;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface State {
    /**
     * 正常加载所有数据
     */
    int NORMAL = 1;
    /**
     * 刷新时网络错误
     */
    int NETWORK_ERROR = 2;
    /**
     * 加载更多数据时区错误
     */
    int LOAD_ERROR = 3;
    /**
     * 数据加载完成，但没有数据 例如搜索定单，如没有，则数据为空
     */
    int DATA_EMPTY = 4;
    /**
     * 正在加载中
     */
    int LOADING = 5;
}
