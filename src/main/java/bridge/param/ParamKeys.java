package bridge.param;

import java.util.HashMap;

/**
 * The keys under which positional arguments of a JS bridge call travel in the parameter map:
 * the i-th argument goes under keys[i].
 */
public final class ParamKeys {

    public static final String[] keys = new String[16];

    static {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = "param" + i;
        }
    }

    private ParamKeys() {
    }

    /** A parameter map holding the values under keys[0], keys[1], ... in their order. */
    public static HashMap<String, String> of(String... values) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
