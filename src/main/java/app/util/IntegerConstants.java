/*
 * IntegerConstants holds a shared, initially empty, unsynchronized map from names to integers.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class IntegerConstants {
    public static final Map<String, Integer> values = new HashMap();
}
