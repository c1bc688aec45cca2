/*
 * Process-wide singleton on top of AbsSdkBase. initInstance builds it once, and its initialize
 * override branches by process. In the main process it registers itself as the network parameter
 * provider and as the ad proxy callback. In other processes it sets the ad channel and adds a
 * LocationCallback that keeps updating that channel. createAppData supplies StreamAppData, and
 * openFeed launches the feed screen without using the instance.
 */
package com.ss.android.sdk.stream;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ProcessUtils;
import com.ss.android.sdk.article.base.AbsSdkBase;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.common.location.LocationUtils;
import com.ss.android.sdk.stream.activity.FeedActivity;
import com.ss.android.sdk.stream.ads.AdAdapterProxy;
import com.ss.android.sdk.stream.ads.AdChannel;

public class StreamSdk extends AbsSdkBase {
    private final int appType = 1;
    private final String streamLogTag = "TouTiaoSdk";

    private static volatile StreamSdk sInstance = null;

    private StreamSdk(Context context, String clientKey) {
        super(context, clientKey, null);
    }

    /**
     * Double-checked locking on the volatile field creates one instance; a later call with a
     * different key is ignored.
     */
    public static void initInstance(Context context, String clientKey) {
        if(sInstance == null) {
            synchronized(StreamSdk.class) {
                if(sInstance == null) {
                    sInstance = new StreamSdk(context, clientKey);
                }
            }
        }
    }

    public static void openFeed(Context context) {
        try {
            Intent feedIntent = new Intent(context, FeedActivity.class);
            StringBuilder feedUrl = new StringBuilder("http://m.toutiao.com");
            // Appends the common request parameters to the feed URL before it becomes the intent
            // data.
            NetworkUtils.appendCommonParams(feedUrl);
            feedIntent.setData(Uri.parse(feedUrl.toString()));
            // NEW_TASK lets a context that is not an activity start the screen.
            feedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(feedIntent);
        } catch (Exception e) {

        }
    }

    @Override
    public String getLogTag() {
        return streamLogTag;
    }

    @Override
    protected void initialize(Context context) {
        super.initialize(context);
        // The ad channel and the location callback are set only outside the main process; the main
        // process sets only the providers.
        if(ProcessUtils.isMainProcess(context)) {
            if (AppLog.isDebug()) {
                AppLog.debug("MessageProcess", ProcessUtils.getProcessName(context.getApplicationContext())+ " start");
            }

            NetworkUtils.setParamsProvider(this);
            AdAdapterProxy.getInstance().setCallback(this);
        } else {
            final AdAdapterProxy adProxy = AdAdapterProxy.getInstance();
            adProxy.setChannel(context, AdChannel.getChannel());

            // Each run of this branch adds a new callback.
            LocationUtils.addCallback(new LocationCallback(this, adProxy));
        }
    }

    @Override
    protected BaseAppData createAppData() {
        return new StreamAppData(this);
    }

    @Override
    public int getSdkVersion() {
        // Reports the fixed app type 1.
        return appType;
    }
}
