/*
 * Handles a dispatched command by writing false under "cbau" in the private "sai" preferences and
 * logging it at error level; the command text is only logged and never changes the stored value.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class CbauFalseCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    CbauFalseCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        // commit() writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        edit.putBoolean("cbau", false);
        edit.commit();
        TbsLog.e("TbsUtils", "Execute command [1014](" + command + ")");
    }
}
