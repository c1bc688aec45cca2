package com.ss.android.common.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the thread pool, so it does not wait behind other serial tasks.
     */
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        // Tasks run in parallel, so they must not rely on one another's order.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
