/*
 * QuoteGroups holds lists of quote items grouped under string keys.
 */
package app.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteGroups {
    public Map<String, List<QuoteItem>> itemsByKey = new HashMap();
}
