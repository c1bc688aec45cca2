/*
 * Runs a polling loop on the IntentService worker thread: while notifications are enabled and a
 * user is logged in, it asks the server for the number of unread feedback replies and then sleeps
 * for two minutes. Each successful reply updates the static count and the badge flag in AppStatic.
 * When the count is positive, it also posts a single notification that opens the app. onDestroy
 * ends the loop by setting mStopped and interrupting the sleeping worker, and the loop also ends
 * as soon as enabledUser returns null.
 */
package com.cmcc.aic.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.i.FeedBackPaser;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.model.RequestHeader;
import com.obvalin.aic.util.AQueryUtil;

import org.json.JSONObject;

/**
 * 反馈回复提醒：开启通知（"aic_login"中的notify）且已登录时，定时查询未查看的反馈回复数，
 * 有回复时设置“我的”红点标记并发出通知。stopService后结束。
 */
public class NotifyIntentService extends IntentService {

	/** 查询间隔 */
	private static final long INTERVAL = 2 * 60 * 1000;
	private static final String CHANNEL_ID = "aic_feedback";
	/**
	 * The id is fixed, so each new count replaces the previous notification instead of adding
	 * another one.
	 */
	private static final int NOTIFY_ID = 1;

	/**
	 * Set by onDestroy and read both by the loop and by the response callback, so no notification
	 * is posted once the service is destroyed.
	 */
	private volatile boolean mStopped;
	/**
	 * The thread running onHandleIntent, kept so that onDestroy can interrupt its sleep.
	 */
	private volatile Thread mWorker;

	public NotifyIntentService() {
		super("NotifyIntentService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Request headers are prepared once here, before onHandleIntent builds any query.
		RequestHeader.init(getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mWorker = Thread.currentThread();
		User user;
		// 用户只读取一次：两次读取之间退出登录会得到null
		while (!mStopped && (user = enabledUser()) != null) {
			queryNotLookCount(user);
			try {
				// An interrupt from onDestroy lands in this sleep and breaks out at once, instead
				// of waiting out the rest of the interval.
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		mStopped = true;
		if (mWorker != null) {
			mWorker.interrupt();
		}
		super.onDestroy();
	}

	/** 开启通知时返回已登录的用户，否则返回null */
	private User enabledUser() {
		// The preference defaults to true, so notifications stay on until false is saved under
		// "notify".
		if (!getSharedPreferences("aic_login", Context.MODE_PRIVATE).getBoolean("notify", true)) {
			return null;
		}
		return AppStatic.getInstance().getUser();
	}

	/**
	 * 查询未查看的反馈回复数
	 */
	private void queryNotLookCount(User user) {
		FeedBackPaser.MyRequestBody body = new FeedBackPaser.MyRequestBody();
		body.setParameter(user.getId());
		new HttpRequest().excuteJson(AppCons.SERVER_URL + AppCons.URL_FEEDBACK, body,
				new AQueryUtil(getApplicationContext()), new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object, AjaxStatus status) {
						// A null object means no JSON result and is ignored; the next pass of the
						// loop queries again.
						if (object == null) {
							return;
						}
						FeedBackPaser paser = new FeedBackPaser(object);
						// Only respCode "0" with a body counts, and any other reply leaves the
						// previous count and flag as they were.
						if (paser.getResponse() != null && "0".equals(paser.getResponse().mHeader.respCode)
								&& paser.getResponse().mBody != null) {
							int count = paser.getResponse().mBody.data;
							// A count of 0 also clears the flag, so the badge goes away once the
							// replies have been read.
							AppStatic.mNumFeedBack = count;
							AppStatic.mHaveFeedBack = count > 0;
							if (count > 0 && !mStopped) {
								showNotification(count);
							}
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void showNotification(int count) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8.0 the builder needs a channel id, so the channel is created before the
		// builder refers to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_notify_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_notify_title))
				.setContentText("您有" + count + "条反馈回复未查看")
				.setAutoCancel(true);
		// 点击通知打开应用
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			// FLAG_IMMUTABLE exists only from API 23, hence the version check; FLAG_UPDATE_CURRENT
			// lets an existing PendingIntent for the same intent be reused.
			builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT
							| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
		}
		// getNotification is the older form of build(), which is why deprecation warnings are
		// suppressed on this method.
		manager.notify(NOTIFY_ID, builder.getNotification());
	}
}
