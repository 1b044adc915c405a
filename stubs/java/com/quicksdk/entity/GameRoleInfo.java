/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk.entity;

import java.util.TreeMap;

/** The role that the game reports to the channel. */
public class GameRoleInfo {

    private final TreeMap<String, Object> values = new TreeMap<>();

    public void setServerID(String value) {
        values.put("serverID", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }

    public void setGameRoleName(String value) {
        values.put("gameRoleName", value);
    }

    public void setGameRoleID(String value) {
        values.put("gameRoleID", value);
    }

    public void setGameUserLevel(String value) {
        values.put("gameUserLevel", value);
    }

    public void setVipLevel(String value) {
        values.put("vipLevel", value);
    }

    public void setGameBalance(String value) {
        values.put("gameBalance", value);
    }

    public void setRoleCreateTime(String value) {
        values.put("roleCreateTime", value);
    }

    public void setPartyName(String value) {
        values.put("partyName", value);
    }

    public void setPartyId(String value) {
        values.put("partyId", value);
    }

    public void setGameRoleGender(String value) {
        values.put("gameRoleGender", value);
    }

    public void setGameRolePower(String value) {
        values.put("gameRolePower", value);
    }

    public void setPartyRoleId(String value) {
        values.put("partyRoleId", value);
    }

    public void setPartyRoleName(String value) {
        values.put("partyRoleName", value);
    }

    public void setProfessionId(String value) {
        values.put("professionId", value);
    }

    public void setProfession(String value) {
        values.put("profession", value);
    }

    public void setFriendlist(String value) {
        values.put("friendlist", value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
