/*
 * Lists the item keys that make up each composite code; "9999998" maps to the same bid and ask
 * keys that applyCompositeIndicators reads.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class CompositeFields {
    public static final Map<String, String[]> fieldsByCode = new HashMap();

    static
    {
        fieldsByCode.put("9999998", new String[] { "BIDPRC1", "ASKPRC1" });
    }
}
