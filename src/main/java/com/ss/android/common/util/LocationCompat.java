/*
 * Routes single location update requests to a strategy chosen once, when the class loads, from the
 * running SDK level.
 */
package com.ss.android.common.util;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

public class LocationCompat
{
    static LegacyLocationImpl impl;
    
    static {
        // Below Gingerbread the legacy strategy ignores the request, so the listener is never
        // called.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {
            impl = new ModernLocationImpl();
        } else {
            impl = new LegacyLocationImpl();
        }
    }
    
    
    public static void requestLocationUpdate(LocationManager locMgr, String provider, LocationListener listener, Looper looper)
    {
        impl.requestSingleUpdate( locMgr, provider, listener, looper );
    }
}
