/*
 * ItemIndex indexes quote items by a string made of field number and group id; addItem only fills
 * itemsByKey, and count, keys and version are left to other code.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemIndex {
    public int count = 0;
    public Map<String, QuoteItem> itemsByKey = new HashMap();
    public List<String> keys = new ArrayList();
    public short version;

    /**
     * Null is ignored. The key is "fieldNumber-groupId"; for example 5 and -1 give "5--1". An item
     * with the same pair replaces the earlier one.
     */
    public void addItem(QuoteItem quoteItem)
    {
        if (quoteItem == null) {
            return;
        }
        int fieldNumber = quoteItem.fieldNumber;
        int groupId = quoteItem.groupId;
        String key = String.format("%d-%d", new Object[] { Integer.valueOf(fieldNumber), Integer.valueOf(groupId) });
        this.itemsByKey.put(key, quoteItem);
    }
}
