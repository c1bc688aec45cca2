/*
 * A synchronized singleton registry of live activities: activities add themselves on creation and
 * remove themselves on destroy, and exit finishes each one still registered and then empties the
 * list.
 */
package com.obvalin.aic;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内所有界面的登记表，退出应用时逐个关闭。
 */
public class BaseAppManager {

	private static BaseAppManager instance;

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized BaseAppManager getInstance() {
		if (instance == null) {
			instance = new BaseAppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Duplicates are skipped, so registering the same activity twice keeps one entry.
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** 关闭所有界面 */
	public synchronized void exit() {
		// A copy is iterated, so removeActivity calls made meanwhile cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}
}
