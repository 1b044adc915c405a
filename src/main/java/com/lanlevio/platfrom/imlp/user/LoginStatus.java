/*
 * Receives the platform login from YZXSDK.onLoginResult, only on success.
 */
package com.lanlevio.platfrom.imlp.user;

import com.lanlevio.platfrom.verify.NTToken;

public interface LoginStatus {
    void onSuccess(NTToken ntToken);
}
