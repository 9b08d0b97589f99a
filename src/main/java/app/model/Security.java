/*
 * Security stores one instrument's quote items in a map keyed by each item's key.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class Security
{
    public String code =( "" );
    public Map<String, QuoteItem> items = new HashMap();

    /**
     * Null is ignored. An item whose key is already present replaces the stored one.
     */
    public void addItem(QuoteItem quoteItem)
    {
        if (quoteItem == null) {
            return;
        }
        this.items.put(quoteItem.key, quoteItem);
    }

    /**
     * Returns null when no item has that key.
     */
    public QuoteItem getItem(String key)
    {
        return (QuoteItem) this.items.get(key);
    }
}
