/*
 * Stores a boolean under "eitr" in the private "sai" preferences, true only when the command is
 * exactly "1".
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class EitrCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    EitrCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // Null, "0" or any text other than "1" stores false and does not skip the write.
        edit.putBoolean("eitr", "1".equals(command));
        edit.commit();
    }
}
