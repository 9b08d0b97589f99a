package com.selmetix.sky.data;

/**
 * One entry of the cached server list ("SERVERLIST"): a service name and its address.
 */
public class ServerNode {

    private String a_servername;
    private String b_serveraddress;

    public ServerNode() {
    }

    public ServerNode(String serverName, String serverAddress) {
        this.a_servername = serverName;
        this.b_serveraddress = serverAddress;
    }

    public String getA_servername() {
        return a_servername;
    }

    public void setA_servername(String a_servername) {
        this.a_servername = a_servername;
    }

    public String getB_serveraddress() {
        return b_serveraddress;
    }

    public void setB_serveraddress(String b_serveraddress) {
        this.b_serveraddress = b_serveraddress;
    }
}
