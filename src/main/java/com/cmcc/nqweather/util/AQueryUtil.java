/*
 * Adds a timeout to AQuery's ajax calls: each call schedules this object as a Runnable on a
 * Handler. When the timer and the reply run on the same thread, whichever comes first reaches the
 * caller's callback, and the two flags suppress the other.
 */
package com.cmcc.nqweather.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Map;

/**
 * @ClassName: AQueryUtil
 * @Description: AQuery http请求超时封装
 * 
 */
public class AQueryUtil extends AQuery implements Runnable{

	/** 默认超时时间 20s */
	private long delayMillis = 20000;
	/**
	 * Bound to the Looper of the constructing thread, so an instance must be built on a thread
	 * that has one; run executes there.
	 */
	private Handler mHandler = new Handler();
	private boolean mIsTimeout;
	private boolean mIsRemoveTimeout;
	/**
	 * 本实例正在等待回复的请求的回调；回复未到时再发的请求交给另一个实例，各有自己的回调和超时。
	 */
	private AjaxCallback mAjaxCallback;
	
	public AQueryUtil(Activity act) {
		super(act);
		
	}
	
	public AQueryUtil(Activity act, View root) {
		super(act, root);
	}
	
	public AQueryUtil(Context context) {
		super(context);
	}
	
	public AQueryUtil(View view) {
		super(view);
	}
	
	public void setTimeout(long timeout){
		delayMillis = timeout;
	}

	@Override
	public void run() {
		mIsTimeout = true;
		if (!mIsRemoveTimeout && mAjaxCallback != null) {
			// A timeout reaches the caller as a null url and object with status code 0 and message
			// timeout.
			AjaxStatus ajaxStatus = new AjaxStatus(0, "timeout");
			mAjaxCallback.callback(null, null, ajaxStatus);
		}
	}

	@Override
	public <K> AQuery ajax(String url, Map<String, ?> params,Class<K> type, final AjaxCallback<K> callback) {
		if (mAjaxCallback != null && !mIsRemoveTimeout) {
			AQueryUtil other = new AQueryUtil(getContext());
			other.setTimeout(delayMillis);
			return other.ajax(url, params, type, callback);
		}
		mAjaxCallback = callback;
		mIsTimeout = false;
		mIsRemoveTimeout = false;
		mHandler.removeCallbacks(this);
		// Example: after setTimeout(5000), a reply arriving at 6000 ms is dropped, because run has
		// already sent the timeout.
		mHandler.postDelayed(this, delayMillis);
		return super.ajax(url, params, type, new AjaxCallback<K>(){
			@Override
			public void callback(String url, K object, AjaxStatus status) {
				mHandler.removeCallbacks(AQueryUtil.this);
				mIsRemoveTimeout =true;
				if (!mIsTimeout) {
					if (mAjaxCallback != null) {
						mAjaxCallback.callback(url, object, status);
					}
				}
			}			
		});
	}
	
	
}
