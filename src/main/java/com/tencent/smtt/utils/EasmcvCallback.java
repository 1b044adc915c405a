/*
 * Stores a boolean under "easmcv" in the private "sai" preferences, true only when the command is
 * exactly "1".
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class EasmcvCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    EasmcvCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // Calling equals on the literal handles null, so null, "true" or " 1" all store false.
        edit.putBoolean("easmcv", "1".equals(command));
        edit.commit();
    }
}
