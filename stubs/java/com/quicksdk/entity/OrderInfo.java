/* Stand-in for the Quick channel SDK (a sign-in and billing service, not part of this build). */
package com.quicksdk.entity;

import java.util.TreeMap;

/** An order that the game asks the channel to bill. */
public class OrderInfo {

    private final TreeMap<String, Object> values = new TreeMap<>();

    public void setCpOrderID(String value) {
        values.put("cpOrderID", value);
    }

    public void setGoodsName(String value) {
        values.put("goodsName", value);
    }

    public void setGoodsDesc(String value) {
        values.put("goodsDesc", value);
    }

    public void setCount(int value) {
        values.put("count", value);
    }

    public void setAmount(double value) {
        values.put("amount", value);
    }

    public void setGoodsID(String value) {
        values.put("goodsID", value);
    }

    public void setExtrasParams(String value) {
        values.put("extrasParams", value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
