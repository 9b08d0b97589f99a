/*
 * Holds one page of a paged list: page number, page size, total pages, total items and that page's
 * items.
 */
package com.selmetix.lib.httpserver.api.netservice;

import androidx.annotation.Keep;

import com.selmetix.init.iface.IData;

import java.util.List;

@Keep
public class CommonList<T> implements IData {
    public int pageNum;
    public int pageSize;
    public int totalPage;
    public int totalSize;
    public List<T> list;
}
