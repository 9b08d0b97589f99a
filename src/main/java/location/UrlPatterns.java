/*
 * Holds a fixed array of URL patterns as a public static constant.
 */
package location;

public class UrlPatterns {
    public static final String[] urlPatterns = {
            "study.163.com/callApp.htm"
    };
}
