/*
 * Keeps share content in static fields set by Share and sends it later from setShare through the
 * system chooser. The two calls must run in that order, and the most recent Share call decides
 * what is sent.
 */
package com.cmcc.aic.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 网页分享：Share 记下网页要分享的内容，setShare 把它分享出去。
 * 这里没有分享平台的 SDK，所以交给系统的 ACTION_SEND 选择器，由用户选择应用。
 */
public class ShareUtil {

	/**
	 * Start empty and are never null, because Share replaces null arguments with empty strings.
	 */
	private static String mAppName = "", mTitle = "", mUrl = "", mImgUrl = "";

	/** 记下要分享的内容 */
	public static void Share(String appName, String title, String url, Activity activity, String imgUrl) {
		mAppName = appName == null ? "" : appName;
		mTitle = title == null ? "" : title;
		mUrl = url == null ? "" : url;
		mImgUrl = imgUrl == null ? "" : imgUrl;
	}

	/** 分享记下的内容，标题、文字和网址交给系统的分享选择器 */
	public static void setShare(SHARE_MEDIA media, Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TITLE, mTitle);
		// The text is the title alone when there is no URL, and otherwise the title, a space and
		// the URL.
		send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(mUrl) ? mTitle : mTitle + " " + mUrl);
		activity.startActivity(Intent.createChooser(send, "分享到 - " + mAppName));
	}
}
