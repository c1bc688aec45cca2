/*
 * Picks and starts the screen for a launch target resolved by the ArticleNavigator base.
 * buildTargetIntent() handles only the "detail" target type. In detail mode, if a specific
 * external package is installed it gets a bare intent carrying the target URI; otherwise the URI
 * opens in DetailActivity. Any other type, or a failure while building, yields null.
 * launchTarget() then falls back to this app's launch intent before adding notification extras and
 * starting it with a slide animation.
 */
package com.ss.android.sdk.stream.activity;

import android.content.Intent;

import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.launcher.ArticleNavigator;
import com.ss.android.sdk.article.base.util.DownloadHelper;
import com.ss.android.sdk.stream.R;
import com.ss.android.sdk.stream.StreamAppData;

public class TouTiaoStreamAppActivity extends ArticleNavigator {

    private Intent buildTargetIntent() {
        Intent intent = null;
        try {
            // Outside detail mode the external package is not checked, so the URI always goes to
            // DetailActivity.
            if ("detail".equals(mTargetType)) {
                if (StreamAppData.getStreamInstance().isDetailMode()) {
                    // Hand the uri to the news app when it is installed
                    if (DownloadHelper.isAppInstalled(this, "com.ss.android.article.news", null)) {
                        intent = new Intent();
                        intent.setData(mTargetUri);
                    } else {
                        intent = buildIntent(this, mTargetUri, DetailActivity.class);
                    }
                } else {
                    intent = buildIntent(this, mTargetUri, DetailActivity.class);
                }
            } else {
                intent = null;
            }
        } catch (Exception e) {
        }
        return intent;
    }

    @Override
    protected void launchTarget() {
        Intent intent = buildTargetIntent();
        if (intent == null) {
            intent = IntentUtils.getLaunchIntent(this, getPackageName());
        }
        try {
            if (mFromNotification) {
                intent.putExtra("from_notification", true);
                if (!StringUtils.isEmpty(mNotificationSource)) {
                    intent.putExtra("notification_source", mNotificationSource);
                }
            }

            // NEW_TASK is added only when the caller did not ask to stay in the current task and
            // canOpenUri() returns false. For example, mNoNewTask false and an unopenable URI give
            // a new task.
            boolean open = canOpenUri(mTargetUri);
            if (!mNoNewTask && !open) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); // 动画
        } catch (Exception e) {
            AppLog.e("ads app activity", "start error" + e.toString());
        }
    }

}
