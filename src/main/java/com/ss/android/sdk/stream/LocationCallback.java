/*
 * Turns each location update into a JSON string with "lon" and "lat" entries and hands it, with
 * the context currently held by the SDK instance, to the ad proxy as its channel value; any
 * failure while building or sending it is dropped.
 */
package com.ss.android.sdk.stream;

import android.content.Context;

import com.ss.android.common.location.LocationListener;
import com.ss.android.sdk.stream.ads.AdAdapterProxy;

import org.json.JSONObject;

class LocationCallback implements LocationListener {

    final StreamSdk streamSdk;
    final AdAdapterProxy adProxy;

    LocationCallback(StreamSdk streamSdk, AdAdapterProxy adProxy) {
        this.streamSdk = streamSdk;
        this.adProxy = adProxy;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        try {
            final JSONObject location = new JSONObject();
            location.put("lon", longitude);
            location.put("lat", latitude);
            final String geo = location.toString();
            adProxy.setChannel((Context) streamSdk.contextRef.get(), geo);
        } catch (Exception e) {

        }
    }
}
