/*
 * Lets a wrapped adapter say itself whether it is empty, instead of being judged by its item
 * count.
 */
package com.selmetix.lib.pui.paginate.recycler;

public interface IAdapter {

    boolean dataEmpty();
}
