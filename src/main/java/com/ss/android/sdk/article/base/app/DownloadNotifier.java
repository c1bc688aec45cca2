/*
 * Sets a DownloadManager request so the system shows its notification while downloading and after
 * it completes.
 */
package com.ss.android.sdk.article.base.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;

@TargetApi(11)
class DownloadNotifier {
    public void showNotificationOnCompletion(DownloadManager.Request request) {
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }
}
