/*
 * Handles a dispatched command by writing true under "scfh" in the private "sai" preferences and
 * logging it at error level; the command text only appears in the log.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class ScfhTrueCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    ScfhTrueCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // Writes the same key as ScfhFalseCallback, so the most recently run callback decides the
        // value.
        edit.putBoolean("scfh", true);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1003](" + command + ")");
    }
}
