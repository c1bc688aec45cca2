/*
 * Base location strategy whose request does nothing; LocationCompat uses it below Gingerbread, and
 * ModernLocationImpl overrides it.
 */
package com.ss.android.common.util;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

class LegacyLocationImpl
{
    public void requestSingleUpdate(LocationManager locMgr, String provider, LocationListener listener, Looper looper)
    {
        // no implement
    }
}
