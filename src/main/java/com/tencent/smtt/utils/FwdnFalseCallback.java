/*
 * Handles a dispatched command by writing false under "fwdn" in the private "sai" preferences and
 * logging it at error level; the command text only reaches the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class FwdnFalseCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    FwdnFalseCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        // The write happens before the log, so the flag is stored even if logging fails.
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        edit.putBoolean("fwdn", false);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command 1008(" + command + ")");
    }
}
