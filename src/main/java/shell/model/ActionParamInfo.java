package shell.model;

/**
 * 用户行为参数: one name/value pair of a user action.
 */
public class ActionParamInfo {
    private String paramname;
    private String paramvalue;

    public String getParamname() {
        return paramname;
    }

    public void setParamname(String paramname) {
        this.paramname = paramname;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
}
