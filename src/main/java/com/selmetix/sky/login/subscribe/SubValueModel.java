package com.selmetix.sky.login.subscribe;

/**
 * A login-status push (indicator 4002) as parsed by LoginStatusListener.
 */
public class SubValueModel {

    public Item item;
    public String msgcode;
    public String action;
    public String sectorid;
    public int cmdid;
    public String sessionid;

    /** The push value's JSON; Content carries "{msgcode=...,action=...}" or a JSON object. */
    public static class Item {
        public String Content;
    }
}
