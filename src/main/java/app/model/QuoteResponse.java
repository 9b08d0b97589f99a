/*
 * QuoteResponse is the container for one quote reply; every collection is created up front, so
 * callers can add to it without null checks.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class QuoteResponse {
    public String requestId;
    public int errorCode = 0;
    public long timestamp = 0L;
    /**
     * Starts at -1, distinct from errorCode's default of 0.
     */
    public int status = -1;
    public QuoteGroups groups = new QuoteGroups();
    public ItemIndex itemIndex = new ItemIndex();
    public SecurityMap securities = new SecurityMap();
    public Map<String, Object> extras = new HashMap();

    public QuoteResponse()
    {
        this.requestId =( "" );
    }
}
