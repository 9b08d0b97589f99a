/*
 * Serializable holder for the target of an in-app jump: its origin, function page code, that
 * page's parameter, sub-function code and two fixed values. Each is a plain String with a getter
 * and setter, and is null until set.
 */
package shell.model;

import java.io.Serializable;

/**
 * 跳转数据
 */
public class JumpInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable across compatible changes; changing
     * it makes earlier serialized forms fail to deserialize. UrlInfo uses the same value.
     */
    private static final long serialVersionUID = -8786503664927528855L;

    private String from;                                //来至什么地方

    private String windcode;                            //固定参数

    private String functionid;                          //功能页代号

    private String parameter;                           //页面关联参数

    private String subfunctionid;                       //子功能页代号

    private String id;                                  //固定参数

    public String getFrom() {
        return from;
    }


    public void setFrom(String from) {
        this.from = from;
    }


    public String getWindcode() {
        return windcode;
    }


    public void setWindcode(String windcode) {
        this.windcode = windcode;
    }


    public String getFunctionid() {
        return functionid;
    }


    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getParameter(){
        return parameter;
    }

    public void setParameter(String parameter){
        this.parameter = parameter;
    }

    public String getSubfunctionid() {
        return subfunctionid;
    }

    public void setSubfunctionid(String subfunctionid) {
        this.subfunctionid = subfunctionid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
