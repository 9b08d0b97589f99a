// Stand-in for the Cosmos quote client's TableDict (the dictionary that a dict column's keys index,
// filled by the native client), written from CosmosResultSet's getDictValue call.
package com.selmetix.cosmos.tbapi2.impl;

import java.util.HashMap;
import java.util.Map;

public class TableDict {
    private final Map<Long, String> values = new HashMap<>();

    public TableDict(Map<Long, String> values) {
        this.values.putAll(values);
    }

    public String getDictValue(long key) {
        return values.get(key);
    }
}
