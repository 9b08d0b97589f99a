package shell.model;

import java.util.List;

/**
 * 用户行为: an action id and its parameters, as a page's useraction sends them.
 */
public class ActionInfo {
    private String actionid;
    private List<ActionParamInfo> params;

    public String getActionid() {
        return actionid;
    }

    public void setActionid(String actionid) {
        this.actionid = actionid;
    }

    public List<ActionParamInfo> getParams() {
        return params;
    }

    public void setParams(List<ActionParamInfo> params) {
        this.params = params;
    }
}
