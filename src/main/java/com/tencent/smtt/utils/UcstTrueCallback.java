/*
 * Handles a dispatched command by writing true under "ucst" in the private "sai" preferences and
 * logging it at error level; the command text only appears in the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class UcstTrueCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    UcstTrueCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // The value is fixed at true whatever the command says, and commit() runs synchronously
        // with its result ignored.
        edit.putBoolean("ucst", true);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1015](" + command + ")");
    }
}
