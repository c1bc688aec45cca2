/*
 * Runnable that brings an ArticleManager up to date. On each run it initializes the manager once,
 * refreshes it, applies any pending update, and then calls onTaskDone.
 */
package com.ss.android.sdk.article.base;

import com.ss.android.common.util.AppLog;

class DeferredInitTask implements Runnable
{
    final ArticleManager owner;

    DeferredInitTask(ArticleManager articleManager) {
        owner = articleManager;
    }

    @Override
    public final void run() {
        // If an exception occurs, the remaining steps are skipped and the flags keep their values,
        // so a failed init or update is retried on the next run; onTaskDone is called either way.
        try {
            if (!owner.inited) {
                owner.init();
                owner.inited = true;
            }
            owner.refresh();
            if (owner.pendingUpdate) {
                owner.applyUpdate();
                owner.pendingUpdate = false;
            }
        } catch (Exception ex) {
            AppLog.e("DeferredInitTask", "init, refresh or update failed: " + ex);
        }
        owner.onTaskDone();
    }
}
