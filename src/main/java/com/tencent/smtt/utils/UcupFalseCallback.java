/*
 * Handles a dispatched command by writing false under "ucup" in the private "sai" preferences and
 * logging it at error level; the command text only appears in the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class UcupFalseCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    UcupFalseCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // The value is fixed at false whatever the command says, and commit() runs synchronously
        // with its result ignored.
        edit.putBoolean("ucup", false);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1005](" + command + ")");
    }
}
