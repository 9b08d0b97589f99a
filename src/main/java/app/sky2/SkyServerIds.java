/*
 * Holds three int constants with consecutive values, one per name.
 */
package app.sky2;

public final class SkyServerIds {

    public final static int skyserver = 2131951619;

    public final static int skyserver_test = 2131951620;

    public final static int skyserver_v6 = 2131951621;
}
