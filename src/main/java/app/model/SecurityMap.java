/*
 * SecurityMap holds securities keyed by code alongside a separate code list.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityMap {
    public Map<String, Security> securities = new HashMap();
    public List<String> codes = new ArrayList();

    /**
     * Only fills the map; the codes list must be updated separately, as applyCompositeIndicators
     * does.
     */
    public void addSecurity(Security security)
    {
        this.securities.put(security.code, security);
    }
}
