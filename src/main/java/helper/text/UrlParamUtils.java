package helper.text;

/** Reads one name=value parameter out of a URL or query string. */
public final class UrlParamUtils {
    private UrlParamUtils() {
    }

    /**
     * The value of the first "name=value" pair in text (pairs split on '?' and '&'), or def when
     * text holds no such pair.
     */
    public static String extractParam(String text, String name, String def) {
        if (text == null || name == null) {
            return def;
        }
        for (String pair : text.split("[?&]")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return def;
    }
}
