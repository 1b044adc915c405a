/*
 * Gets the order back from YZXSDK.onPayOrder once the platform order id is set.
 */
package com.lanlevio.platfrom.core.plugin.pay;

public interface YZXPayOrderCallback {
    void order(YZXPayParams params);
}
