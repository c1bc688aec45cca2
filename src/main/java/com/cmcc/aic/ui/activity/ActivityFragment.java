/*
 * Shows the app's activity pages in a WebView and exposes app data to them through JavaScript
 * bridges. onCreate sets the start URL, and each onResume reloads it through loadUrl, which
 * attaches the current user's userid to pages on the app's own host. The WebViewClient routes
 * in-page navigation back through loadUrl, and it keeps url, the loading dialog and the back
 * button in step with each page. The "JavaScriptInterface" object lets pages open login and start
 * a share, and the "activity" object hands out the user's id and phone only while url is an app
 * page. iniWebView also builds a bottom share popup, which the share bridge shows.
 */
package com.cmcc.aic.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseFragment;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.utils.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description：活动
 */
@SuppressLint("NewApi")
public class ActivityFragment extends BaseFragment {
	private View view;

	/**
	 * Last page requested or finished; loadUrl, shouldOverrideUrlLoading and onPageFinished update
	 * it, and the "activity" bridge checks it with isAppUrl before returning user data.
	 */
	public String url = "";
	private PopupWindow sharePopupWindow;

	public String title = "";
	public WebView mWebView;

    private String userId = "";
    private ClipboardManager mClipboard = null;
	public boolean isOnLogin = false;
	public boolean isChangeTitle = false;
	/**
	 * Indexed by a share button's numeric tag: tags 0 to 5 pick these targets in order, and tags 9
	 * and 10 only close the popup.
	 */
	private SHARE_MEDIA[] share_MEDIA = { SHARE_MEDIA.QZONE,
			SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
			SHARE_MEDIA.SINA, SHARE_MEDIA.SMS };

	private boolean MenuIsOpen = false;
	
	private String mContent = "";
	private String mUrl = "";
	private String mTitle = "";
	private String mImageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        url = AppCons.HTML_URL+ "/Activity/List";
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_webview, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
        // loadUrl reads the logged-in user on each call, so the reload picks up a login made
        // elsewhere, for example in HomeActivity.
        loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_bar_left:
			// The left bar button acts as a back step through the WebView's history.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onPageFinished sets the back button only when a page loads, so it is re-checked here
		// when the fragment is shown again.
		if (!hidden) {
			if (mWebView.canGoBack()) {
				aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE);
			} else {
				aquery.id(R.id.tv_bar_left).visibility(View.GONE);
			}
		}
	}

	@Override
	protected void initLayout() {
		aquery.id(R.id.tv_bar_left).visibility(View.GONE).clicked(this);

		
		// The WebView is looked up through the activity's view tree, not through this fragment's
		// own root view.
		mWebView = (WebView) getActivity().findViewById(R.id.aic_webview);
		iniWebView();
	}
	
	
	
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void iniWebView() {
		mWebView.addJavascriptInterface(new AndroidForJs(getActivity()), "JavaScriptInterface");
		mWebView.addJavascriptInterface(new AndroidForJsTYSHH(getActivity()), "activity");
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setSupportZoom(true);
		setting.setLoadWithOverviewMode(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setWebChromeClient(new chromeClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} 
		// 页面内的链接都在本WebView中打开（旧版系统中别的网站交给浏览器），本站页面附带userid
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// isAppUrl compares only scheme and host, so any path on the app's host stays in
				// this WebView.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !isAppUrl(url)) {
					// 旧版系统的网页可经反射调用注入的对象：别的网站交给浏览器打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// The loading dialog opens for each in-page navigation, and onPageFinished
				// dismisses it.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				// Returning true cancels the WebView's own load of the raw link; loadUrl loads it
				// instead, with userid attached.
				loadUrl(url);
				ActivityFragment.this.url = url;
				System.out.println(ActivityFragment.this.url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The URL the WebView reports as finished replaces the one stored when loading
				// started.
				ActivityFragment.this.url = url;
				changeTitle(url);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (view.canGoBack()) {
					aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE);
				} else {
					aquery.id(R.id.tv_bar_left).visibility(View.GONE);
				}
			}
		});

		// The user agent becomes the platform default, a space, then the app's suffix string.
		mWebView.getSettings().setUserAgentString(
				getUserAgent(getActivity()) + " "
						+ getString(R.string.user_agent_suffix));
		
		view = LayoutInflater.from(getActivity()).inflate(R.layout.share_ui,
				null);
		
		view.findViewById(R.id.share_tv_one).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_two).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_three).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_four).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_five).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_six).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_eidt).setOnClickListener(
				shareClickListener);
		view.findViewById(R.id.share_tv_out).setOnClickListener(
				shareClickListener);
		
		// The alpha value 180 of 255 makes this button's background partly transparent.
		view.findViewById(R.id.share_tv_out).getBackground().setAlpha(180);// 0~255透明度值
		
		sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable set above, touching outside the popup dismisses
		// it.
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
		
	}
	
	public static String getUserAgent(Context ctx) {
		String userAgentString;
		// Below KitKat the user agent is read from a newly created WebView; from KitKat on, from
		// the static default.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			WebView webview = new WebView(ctx);
			WebSettings settings = webview.getSettings();
			userAgentString = settings.getUserAgentString();
		} else {
			userAgentString = WebSettings.getDefaultUserAgent(ctx);
		}
		return userAgentString;
	}
	
	View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = Integer.parseInt((String) v.getTag());
			try {
				// Every branch closes the popup, and only tags other than 9 and 10 also share; for
				// example, tag "1" shares to WEIXIN, and an index past 5 throws inside the try and
				// is only printed.
				if (index == 9) {
					chosseShare();
				} else if (index == 10) {
					chosseShare();
				} else {
					chosseShare();
					ShareUtil.setShare(share_MEDIA[index], getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void showpw() {
		sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void getData() {

	}

    public void loadUrl(String pageUrl) {
        // Recomputed per load: a logged-out user gives an empty id, so the page receives
        // "userid=".
        if(AppStatic.getInstance().getUser()!= null) {
            userId = AppStatic.getInstance().getUser().getId();
        } else {
            userId = "";
        }
        if(isAppUrl(pageUrl)) {
            // 换掉之前附带的userid
            pageUrl = pageUrl.replaceAll("([?&])userid=[^&]*&?", "$1").replaceAll("[?&]$", "");
            if (pageUrl.contains("?")) {
                pageUrl += "&userid="+userId;
            } else {
                pageUrl += "?userid="+userId;
            }
        }
        // URLs on other hosts are stored and loaded unchanged.
        url = pageUrl;
        mWebView.loadUrl(pageUrl);
    }

	/**
	 * Compares scheme and host without case and ignores port and path; null or host-less URLs give
	 * false.
	 */
	private static boolean isAppUrl(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(AppCons.HTML_URL);
		String host = page.getHost();
		String scheme = page.getScheme();
		return host != null && host.equalsIgnoreCase(base.getHost())
				&& scheme != null && scheme.equalsIgnoreCase(base.getScheme());
	}
	
	/**
	 * Empty here; onPageFinished calls it with each finished URL.
	 */
	public void changeTitle(String pageUrl) {}

	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView progress (0 to 100) is scaled to the activity's progress range of 0 to
			// 10000.
			getActivity().setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// When isChangeTitle is true, page titles stay out of the middle bar.
			if (!isChangeTitle) {
				aquery.id(R.id.tv_bar_middle).visibility(View.VISIBLE).text(title);
			}
		}
	}
	
	public void chosseShare() {
		// Only dismisses the share popup, and only when it is showing.
		if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
			sharePopupWindow.dismiss();
		}
	}
	
	class AndroidForJs {
		/**
		 * 定义JS需要调用的方法 被JS调用的方法必须加入@JavascriptInterface注解
		 * 
		 * @param context
		 */
		public AndroidForJs(Context context) {
		}

		/**
		 * 未登录时跳转到登陆界面
		 */
		@JavascriptInterface
		public void login() {
			// Opens the login screen only when no user is logged in; otherwise the call does
			// nothing.
			if (AppStatic.getInstance().getUser() == null) {
				getActivity().startActivity(
						new Intent(getActivity(), HomeActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
			}
		}

		/**
		 * 在JS内调用app方法跳转分享
		 */
		@JavascriptInterface
		public void share(String title, String content, String image, String url) {
			// A missing title, or the JavaScript strings "null" or "undefined", is replaced by the
			// fixed app title.
			ShareUtil.Share("农信通", (title == null || title.equals("null") || title.equals("undefined")) ? "农信通" : title, url, getActivity(), image);
			mTitle = title;
			mContent = content;
			mImageUrl = image;
			mUrl = url;
			// 网页调用在后台线程，弹出框要在界面线程显示
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					showpw();
				}
			});
		}
	}

	class AndroidForJsTYSHH {
		/**
		 * 定义JS需要调用的方法 被JS调用的方法必须加入@JavascriptInterface注解
		 * 
		 * @param context
		 */
		public AndroidForJsTYSHH(Context context) {
		}

		@JavascriptInterface
		public String getUserId() {
			// Returns the user id only while the current page is on the app's host and a user is
			// logged in; otherwise it returns an empty string.
			if (isAppUrl(url) && AppStatic.getInstance().getUser() != null) {
				return AppStatic.getInstance().getUser().getId();
			}
			return "";
		}

		@JavascriptInterface
		public String getBindPhone() {
			// Guarded the same way as getUserId, returning the user's phone number.
			if (isAppUrl(url) && AppStatic.getInstance().getUser() != null) {
				return AppStatic.getInstance().getUser().getPhoneNo();
			}
			return "";
		}

	}

}
