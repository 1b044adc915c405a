/*
 * Handles a dispatched command by writing true under "rrff" in the private "sai" preferences and
 * logging it at error level; the command text only appears in the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class RrffTrueCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    RrffTrueCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // The value is fixed at true whatever the command says, and commit() runs synchronously
        // with its result ignored.
        edit.putBoolean("rrff", true);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1006](" + command + ")");
    }
}
