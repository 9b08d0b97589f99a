package shell.model;

/**
 * 用户信息: what the page gets for shellreq's getuserinfo (the logged-in user, the app version).
 */
public class UserInfo {
    public String userid;
    public String userphone;
    public String email;
    public String isOpenUser;
    public String version;
    public String loginname;
    public String username;
    public String isExperience;
    public String accounttype;
    public String company;
    public String amname;
}
