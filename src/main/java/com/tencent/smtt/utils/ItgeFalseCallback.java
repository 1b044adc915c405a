/*
 * Handles a dispatched command by writing false under "itge" in the private "sai" preferences and
 * logging it at error level; the command text only appears in the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class ItgeFalseCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    ItgeFalseCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // Writes the same key as ItgeTrueCallback, so the most recently run callback decides the
        // value.
        edit.putBoolean("itge", false);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1022](" + command + ")");
    }
}
