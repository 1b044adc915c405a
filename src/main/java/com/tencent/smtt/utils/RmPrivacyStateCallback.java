/*
 * Caches the raw callback string under "grpis" in the private "sai" preferences, logging it at
 * info level before the write.
 */
package com.tencent.smtt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.CommandDispatcher;

final class RmPrivacyStateCallback implements CommandDispatcher.CommandCallback
{
    final Context context;
    
    RmPrivacyStateCallback(final Context context) {
        this.context = context;
    }
    
    @Override
    public void onCommand(final String command) {
        TbsLog.i("TbsUtils", "getRmPrivacyItemState callback is " + command);
        final SharedPreferences.Editor edit = this.context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
        // Nothing is validated: an empty string is stored as it is, and, per SharedPreferences, a
        // null value removes the key instead of storing it.
        edit.putString("grpis", command);
        edit.commit();
    }
}
