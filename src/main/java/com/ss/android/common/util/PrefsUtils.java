package com.ss.android.common.util;

import android.content.SharedPreferences;

public class PrefsUtils {

    /**
     * Writes in the background where the platform can (API 9), otherwise commits.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (android.os.Build.VERSION.SDK_INT >= 9)
            editor.apply();
        else
            editor.commit();
    }
}
