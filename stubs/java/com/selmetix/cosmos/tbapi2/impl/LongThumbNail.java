// Stand-in for the Cosmos quote client's LongThumbNail (a thumbnail column's values in sections),
// written from CosmosResultSet.LongThumbNailImpl, which fills it.
package com.selmetix.cosmos.tbapi2.impl;

public abstract class LongThumbNail {
    public abstract long[] getArray();

    public abstract int getSecCapacity();

    public abstract int getSecNum();
}
