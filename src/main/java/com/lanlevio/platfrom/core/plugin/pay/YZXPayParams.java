package com.lanlevio.platfrom.core.plugin.pay;

/**
 * An order from the game; price is in cents. The platform's own order id is added once the
 * platform server has created the order.
 */
public class YZXPayParams {

    private String orderID;
    /**
     * In cents: 600 is 6.00. It reaches the server through a JSON map, so it goes out as "600.0".
     */
    private int price;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private int roleLevel;
    private String partyName;
    private String productName;
    /**
     * Null until the platform server answers the order. Read it with onPayOrderID().
     */
    private String payOrderID;

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProductName() {
        return productName;
    }

    /** The platform's order id. */
    public String onPayOrderID() {
        return payOrderID;
    }

    public void setPayOrderID(String payOrderID) {
        this.payOrderID = payOrderID;
    }
}
