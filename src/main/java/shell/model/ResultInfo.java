package shell.model;

/**
 * The answer shellreq gives at once for a command it accepted: code 0, in the {code, msg} form
 * the bridge's callbacks use.
 */
public class ResultInfo {
    public int code = 0;
    public String msg = "";
}
