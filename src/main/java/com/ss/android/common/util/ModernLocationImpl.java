/*
 * Location strategy that LocationCompat chooses on Gingerbread and later; it passes each request
 * to LocationManager.requestSingleUpdate, so the listener gets one update on the given looper.
 */
package com.ss.android.common.util;

import android.annotation.TargetApi;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

@TargetApi(11)
class ModernLocationImpl extends LegacyLocationImpl
{
    @Override
    public void requestSingleUpdate(LocationManager locMgr, String provider, LocationListener listener, Looper looper)
    {
        locMgr.requestSingleUpdate(provider, listener, looper);
    }

}
