package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoPermissionListener implements DialogInterface.OnClickListener {
    final JsBridge bridge;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoPermissionListener(JsBridge jsBridge, GeolocationPermissions.Callback cb, String org) {
        this.bridge = jsBridge;
        this.callback = cb;
        this.origin = org;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -2) {
            this.callback.invoke(this.origin, false, false);
            dialog.dismiss();
        } else if (which == -1) {
            this.callback.invoke(this.origin, true, true);
            dialog.dismiss();
        }
    }
}
