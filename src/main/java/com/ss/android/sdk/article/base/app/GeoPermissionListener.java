/*
 * Answers a WebView geolocation prompt from the buttons of a dialog, for the origin captured when
 * the dialog was built.
 */
package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoPermissionListener implements DialogInterface.OnClickListener {
    final JsBridge bridge;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeoPermissionListener(JsBridge jsBridge, GeolocationPermissions.Callback callback, String origin) {
        this.bridge = jsBridge;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative denies without retaining the choice, and positive grants and asks the WebView
        // to retain it; any other button leaves the dialog open and the prompt unanswered.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.callback.invoke(this.origin, false, false);
            dialog.dismiss();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            this.callback.invoke(this.origin, true, true);
            dialog.dismiss();
        }
    }
}
