/*
 * Stores the raw command string under "dscin" in the private "sai" preferences, but only after it
 * passes an emptiness check and a split on "cl".
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CommandDispatcher;

final class DscinCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    DscinCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        TbsLog.i("TbsUtils", "Execute command [1023](" + command + ")");
        // A null or empty command is logged and then dropped, leaving any earlier stored value
        // untouched.
        if (!TextUtils.isEmpty(command)) {
            final String[] split = command.split("cl");
            // split drops trailing empty strings, so "cl" or "clcl" yields length 0 and is not
            // stored, while "aclb" yields two pieces and is stored.
            if (split != null && split.length >= 1) {
                final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
                // The whole command is saved, not the split pieces.
                edit.putString("dscin", command);
                edit.commit();
            }
        }
    }
}
