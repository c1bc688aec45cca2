/*
 * Checks the feedback-reply notification service against the local server. replyWaitingFor plants
 * an unseen reply in the server's feedback list. Each test then starts NotifyIntentService and
 * waits for its effect on AppStatic's feedback flag and count and on posted notifications. setUp
 * resets the flag to false and the count to -1 before each test, so a count still at -1 means the
 * service stored no result.
 */
package com.cmcc.aic.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.model.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.Api;

/** 反馈回复提醒服务 */
@RunWith(RobolectricTestRunner.class)
public class NotifyIntentServiceTest extends StartTestBase {

	private Context app;
	private NotificationManager nm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppStatic.mHaveFeedBack = false;
		AppStatic.mNumFeedBack = -1;
	}

	/** 在服务器上给该用户放一条未查看的反馈回复 */
	@SuppressWarnings("unchecked")
	private static void replyWaitingFor(User u) throws Exception {
		// Reflection is needed because the Api's feedback list is private. The entry is tied to
		// this user through accountId, which is set from u.getId().
		Field f = Api.class.getDeclaredField("feedback");
		f.setAccessible(true);
		((List<JsonObject>) f.get(SERVER.api())).add(JsonParser.parseString("{\"accountId\":\"" + u.getId()
				+ "\",\"content\":\"价格什么时候更新？\",\"replies\":[{\"content\":\"每天早上更新。\",\"seen\":false}]}")
				.getAsJsonObject());
	}

	@Test
	public void waitingReplySetsRedMarkAndPostsNotification() throws Exception {
		replyWaitingFor(newUser("abc123"));
		// startCommand(0, 1) passes no flags and start id 1. destroy in finally stops the service
		// even when the wait times out.
		ServiceController<NotifyIntentService> c = Robolectric.buildService(NotifyIntentService.class).create()
				.startCommand(0, 1);
		try {
			waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		} finally {
			c.destroy();
		}
		assertTrue(AppStatic.mHaveFeedBack);
		assertEquals(1, AppStatic.mNumFeedBack);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_notify_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void asksOnlyWhileEnabledAndLoggedIn() throws Exception {
		replyWaitingFor(newUser("abc123"));
		// 关闭了通知：不查询
		app.getSharedPreferences("aic_login", Context.MODE_PRIVATE).edit().putBoolean("notify", false).commit();
		ServiceController<NotifyIntentService> off = Robolectric.buildService(NotifyIntentService.class).create()
				.startCommand(0, 1);
		// With nothing to wait for, a fixed 25 rounds of 20 ms (about half a second) give any
		// query time to finish before checking that the count stayed -1.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		off.destroy();
		assertEquals(-1, AppStatic.mNumFeedBack);

		// 开启通知、没有待看的回复：查询后不标记、不通知
		app.getSharedPreferences("aic_login", Context.MODE_PRIVATE).edit().putBoolean("notify", true).commit();
		// A second fresh user has no planted reply, so the server has nothing unseen for it.
		newUser("abc123");
		// Setting the flag to true first lets the assertion below show that the service cleared
		// it.
		AppStatic.mHaveFeedBack = true;
		ServiceController<NotifyIntentService> on = Robolectric.buildService(NotifyIntentService.class).create()
				.startCommand(0, 1);
		try {
			waitUntil(() -> AppStatic.mNumFeedBack == 0);
		} finally {
			on.destroy();
		}
		assertFalse(AppStatic.mHaveFeedBack);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
