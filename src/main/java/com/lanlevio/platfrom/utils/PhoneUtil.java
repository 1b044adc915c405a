package com.lanlevio.platfrom.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * The device id, or null when the system does not hand it out.
     */
    public String getIMEI(Context context) {
        // Uses the context passed in here, not the one given to the constructor.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone permission the system throws SecurityException, which becomes
            // null.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
