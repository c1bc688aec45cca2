/*
 * Shows a weather web page for the region name passed in the "region" intent extra. onCreate
 * checks the extra, looks up views by resource name through MResource and sets up the WebView. It
 * then calls getAreaId, which posts a JSON request to Globals.SERVER_URL on a background thread to
 * turn the region into a city code. The thread stores the code in cityId and sends mHandler what 0
 * (code found), 1 (empty reply) or 2 (exception). The handler runs on the main thread and either
 * loads the PAGE_URL weather page for that code or shows a toast and finishes.
 */
package com.cmcc.nqweather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cmcc.nqweather.core.Globals;
import com.cmcc.nqweather.util.LogUtil;
import com.cmcc.nqweather.util.MResource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class WeatherDetailsActivity extends Activity {

	public static final String TAG = "MainActivity";

	/** 天气页面地址 */
	public static final String PAGE_URL = System.getProperty("aic.weather.page.url", "http://203.0.113.49:8084");

	private WebView mWebView = null;
	private ProgressBar mProgressBar = null;

	/**
	 * Written by the request thread before it sends what 0, then read by mHandler to build the
	 * page URL; null until a lookup succeeds.
	 */
	private String cityId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String region = getIntent().getStringExtra("region");
		// A missing or empty region finishes at once, so mWebView stays null and no request is
		// made.
		if (TextUtils.isEmpty(region)) {
			Toast.makeText(getApplicationContext(), "请传入城市名", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(MResource.getIdByName(getApplication(), "layout", "weather_main"));
			mWebView = (WebView) findViewById(MResource.getIdByName(getApplication(), "id", "weather_webview"));
			mProgressBar = (ProgressBar) findViewById(MResource.getIdByName(getApplicationContext(), "id", "weather_progress_bar"));
			findViewById(MResource.getIdByName(getApplicationContext(), "id", "weather_back_iv")).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Must follow the findViewById that sets mWebView, and precede getAreaId, whose reply
			// loads a URL into the WebView.
			initWebView();
			getAreaId(region);
		}
	}

	/**
	 * 请求地区简码
	 */
	private void getAreaId(final String region) {
		// Android forbids network I/O on the main thread, so the request runs here; results go
		// back through mHandler because the WebView and Toast must be touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				HttpURLConnection conn = null;
				try {
					// JSONObject.quote escapes the region and wraps it in quotes, so a region
					// containing a quote still yields valid JSON; every other header and body
					// value is a fixed string.
					String param = "{\"mobileReqHeader\":{\"appInfo\":{\"appCode\": \"html5\",\"verCode\": \"5\",\"platform\": \"pc\",\"verName\": \"V1.1.2\",\"userKey\": \"html5\",\"chnlCode\": \"html5\"},\"authInfo\": {\"timeStamp\": \"20140220101328\",\"authKey\": \"html5\"}},\"mobileReqBody\": {\"servReqInfo\": {\"intVer\": \"v1.0\",\"method\": \"/weather/areaId\"},\"parameter\": {\"regionName\":"+JSONObject.quote(region)+"}}}";
					URL url = new URL(Globals.SERVER_URL);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.connect();
					// The body is written, flushed and closed before getInputStream, which waits
					// for the server's reply.
					conn.getOutputStream().write(param.getBytes("utf-8"));
					conn.getOutputStream().flush();
					conn.getOutputStream().close();
					// Get the response
					InputStream in = conn.getInputStream();
					// Read the data from the inputStream using a buffer reader
					BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
					// Only the first line is read; if the reply is empty, readLine returns null
					// and replaceAll throws, which the catch turns into what 2.
					String responseData = br.readLine(); // 只有一行数据
					br.close();
					conn.disconnect();
					// Strips every double quote, so a reply of "X" in quotes becomes X.
					responseData = responseData.replaceAll("\"", "");
					cityId = responseData;
					// A reply that is empty after stripping sends what 1 instead of loading a
					// page.
					if (!TextUtils.isEmpty(cityId)) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
					/* Close Stream */
					in.close();
					LogUtil.i(TAG, "getAreaId()-->cityId=" + cityId);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception on this thread, whether I/O or a null reply, sends what 2.
					mHandler.sendEmptyMessage(2);
				} finally {
					// 出错时也断开连接，释放其输入输出流
					if (conn != null) {
						// Runs on both success and failure paths, so the connection is released
						// even when an exception skips the disconnect above.
						conn.disconnect();
					}
				}
			};
		}.start();
	}

	/**
	 * Silences lint for enabling JavaScript and for setLayerType, an API 11 call kept off older
	 * releases by the SDK check below.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setDownloadListener(new WebViewDownloadListener());
		mWebView.setWebViewClient(new CustomWebViewClient());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// A null token removes every pending callback and message, so messages still queued at
			// destroy time are not handled.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there whichever thread
	 * sends the message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// Uri.encode escapes cityId so it is safe inside the query string.
				mWebView.loadUrl(PAGE_URL + "/pages/weather.jsp?type=API&city=" + Uri.encode(cityId));
				break;
			}
			case 1:// 没找到城市的天气信息
				Toast.makeText(getApplicationContext(), "无法获取该城市天气信息", Toast.LENGTH_SHORT).show();
				// Cases 1 and 2 both close the activity after the toast, since there is no page to
				// show.
				finish();
				break;
			case 2:// 异常抛出获取城市简码失败，toast提示“获取城市天气信息出错”
				Toast.makeText(getApplicationContext(), "获取城市天气信息出错", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * WebViewClient
	 */
	class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this WebView; returning true keeps the system from handing it to
			// another app. The bar shown here is hidden again in onPageFinished.
			mProgressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
			mWebView.requestFocus();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mProgressBar.setVisibility(View.GONE);
			// Uses the makeText overload that takes a resource id, showing the string resource
			// named connectionError.
			Toast.makeText(getApplicationContext(), MResource.getIdByName(getApplicationContext(), "string", "connectionError"), Toast.LENGTH_SHORT).show();
			view.stopLoading();
			view.clearView();
			// Replaces the failed page with the bundled asset error page; clearHistory follows so
			// earlier entries are dropped from the back list.
			view.loadUrl("file:///android_asset/html/error/default.html");
			view.clearHistory();

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	}

	/**
	 * 处理webview下载
	 */
	class WebViewDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			LogUtil.i(TAG, "onDownloadStart()--> url=" + url);
			// Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW
			// for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
