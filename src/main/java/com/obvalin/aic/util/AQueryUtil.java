/*
 * Wraps AQuery's ajax with a per-request timeout, and with response decryption when
 * HttpRequest.mIsSEC is set. Each instance tracks one request at a time. ajax stores the caller's
 * callback and schedules run on a Handler, and the wrapped reply cancels that timer. Whichever of
 * the two comes first decides what the caller sees. A second ajax while one is pending goes to a
 * new instance with the same timeout.
 */
package com.obvalin.aic.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.framework.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AQueryUtil extends AQuery implements Runnable{

	public AQueryUtil(Activity act) {
		super(act);
	}
	
	public AQueryUtil(Activity act,View root) {
		super(act,root);
	}

	public AQueryUtil(Context context) {
		super(context);
	}
	
	public AQueryUtil(View view) {
		super(view);
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs this object, so the timeout runs
	 * on that thread.
	 */
	private Handler mHandler = new Handler();
	private boolean mIsTimeout;
	private boolean mIsRemoveTimeout;
	private AjaxCallback mAjaxCallback;
	/**
	 * The default is 60 seconds. setTimeout affects only later requests, because ajax reads the
	 * delay when it posts the timer.
	 */
	private long delayMillis = 60000;
	
	public void setTimeout(long timeout) {
		delayMillis = timeout;
	}
	
	@Override
	public void run() {
		// Setting mIsTimeout makes a late network reply be dropped, so the caller sees only the
		// synthetic status with code 0. A timeout leaves mIsRemoveTimeout false, so the instance
		// counts as busy until the real reply arrives.
		mIsTimeout = true;
		if (!mIsRemoveTimeout&&mAjaxCallback!=null) {
			AjaxStatus ajaxStatus = new AjaxStatus(0, "timeout");
			mAjaxCallback.callback(null, null,  ajaxStatus );
		}
	}
	
	@Override
	public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type,
			AjaxCallback<K> callback) {
		// 本实例的请求还在等待回复时，新请求交给另一个实例，各有自己的回调和超时
		if (mAjaxCallback != null && !mIsRemoveTimeout) {
			AQueryUtil other = new AQueryUtil(getContext());
			other.setTimeout(delayMillis);
			return other.ajax(url, params, type, callback);
		}
		mAjaxCallback =  callback;
		mIsTimeout = false;
		mIsRemoveTimeout =  false;
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, delayMillis);
		
		// In secure mode both headers switch to text/plain, matching a body that arrives encrypted
		// rather than as JSON.
		return super.ajax(url, params, type, new AjaxCallback<K>() {
			
			@Override
			public void callback(String url, K object, AjaxStatus status) {
				System.out.println("TIME" + "=======" + status.getTime() +"------------"+ "TIME2" + "=======" +status.getDuration());
				mHandler.removeCallbacks(AQueryUtil.this);
				mIsRemoveTimeout = true;
				if (!mIsTimeout) {
					if (mAjaxCallback!=null) {
						JSONObject result = null ;
						if (HttpRequest.mIsSEC) {
							JSONObject json = (JSONObject)object;
							String message = status.getMessage();
							int code = status.getCode(); 
							// A network error or missing JSON becomes an object shaped like a
							// normal reply, with mobileRespHeader holding respDesc and respCode.
							// Callers can then read the error the same way they read a normal
							// reply.
							if (code == AjaxStatus.NETWORK_ERROR||json==null) {//说明有问题。返回的不符合要求格式 
								try {
									message = AQueryUtil.this.getContext().getResources().getString(R.string.net_work_error);
									json = new JSONObject();
									JSONObject header = new JSONObject();
									header.put("respDesc", message);
									header.put("respCode", code);
									json.put("mobileRespHeader", header);
									result = json;
								} catch (JSONException e) {
									e.printStackTrace();
									mAjaxCallback.callback(url, json, status);
									return;
								}
								
							}
							// The encrypted payload is the string field json, which is decoded and
							// parsed as the result. If that fails, status becomes TRANSFORM_ERROR
							// and result keeps its earlier value.
							if (json.has("json")&&!json.isNull("json")) {
								try {
									String plainText = TripleDESUtil.decode(json.getString("json"));
									result = new JSONObject(plainText);
								} catch (Exception e) {
									e.printStackTrace();
									status.code(AjaxStatus.TRANSFORM_ERROR).message(AQueryUtil.this.getContext().getResources().getString(R.string.net_work_error));
								}
							}
						} 
						// In secure mode the caller gets result, which is null when a reply has
						// neither an error nor a json field. Otherwise the raw object passes
						// through.
						mAjaxCallback.callback(url,HttpRequest.mIsSEC?result:object, status);
					}
				}
			}
		}.header("Content-Type", HttpRequest.mIsSEC ? "text/plain;charset=utf-8" : "application/json;charset=utf-8").header("Accept", HttpRequest.mIsSEC ? "text/plain;charset=utf-8" : "application/json;charset=utf-8"));
	}

}
