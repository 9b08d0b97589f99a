/*
 * Receives a list screen's pull-to-refresh and load-more requests.
 */
package com.selmetix.lib.pui.list;

public interface IListDataRepo {

    void refresh();

    void loadMore();

}
