package com.teltator.guardian.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

public class MachineUtil {
    /**
     * A tablet by its screen size class (large or larger).
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The id the device is known by at login.
     */
    public static String getMachineCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
