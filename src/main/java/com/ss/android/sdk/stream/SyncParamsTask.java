/*
 * Background task, started by StreamAppData on message 102, that fills a map with the common auth
 * parameters and passes it with the app context to ParamSync.
 */
package com.ss.android.sdk.stream;

import android.os.AsyncTask;

import com.ss.android.common.ParamSync;
import com.ss.android.common.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

class SyncParamsTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held only to reach the app context on the worker thread.
     */
    final StreamAppData streamApp;

    SyncParamsTask(StreamAppData appData) {
        streamApp = appData;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Map<String, String> syncParams = new HashMap<String, String>();
        AuthInfo.putCommonParams(syncParams);
        ParamSync.sync(streamApp.mAppContext, syncParams);

        return null;
    }
}
