/*
 * Role data the game hands to the platform, with every value held as text. It has getters only.
 * YZXSDK.submitInfo serialises it with Gson by field name, so each field name becomes the form key
 * sent to the server, and a null field is not sent. YZXSDK can also hold one instance through its
 * setter.
 */
package com.lanlevio.platfrom.core.plugin.analytics;

/**
 * Role data from the game; type 2 is a new role, 3 entering the game, 4 a level up.
 */
public class YZXAnalyticsParams {

    private String serverid;
    private String servername;
    private String rolename;
    private String roleid;
    private String moneyNum;
    private String vip;
    private String rolelevel;
    private String partyName;
    private String roleCreateTime;
    private String type;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getType() {
        return type;
    }
}
