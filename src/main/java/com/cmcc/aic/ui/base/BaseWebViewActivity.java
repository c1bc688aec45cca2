/*
 * Hosts a WebView inside the BaseActivity frame, with JavaScript enabled and two bridge objects
 * that let pages trigger login, open a share panel and read the user's id and phone. The host of
 * the first URL given to loadUrl becomes siteHost. Only URLs on that host get userid appended and
 * get non-empty answers from the bridge, and below API 17 other hosts go to an external viewer.
 * loadUrl, link clicks and onPageFinished all rewrite url, so it follows the latest page, and back
 * steps through web history before finishing.
 */
package com.cmcc.aic.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.login.HomeActivity;
import com.cmcc.aic.utils.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseWebViewActivity extends BaseActivity {
	public String url = "", title = "";
	public WebView mWebView;
	private String userId = "";
	/** 本页面自己打开的第一个网址的网站；只有这个网站的页面附带userid、读得到用户信息 */
	private String siteHost;
	private ClipboardManager mClipboard = null;
	public boolean isOnLogin = false;
	public boolean isChangeTitle= false;
	/**
	 * shareClickListener uses a button's numeric tag as an index into this array, so the order
	 * here decides which target each button shares to.
	 */
	private SHARE_MEDIA [] share_MEDIA=new SHARE_MEDIA[]{
			SHARE_MEDIA.QZONE,
			SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ,
			SHARE_MEDIA.SINA,
			SHARE_MEDIA.SMS};
	private PopupWindow sharePopupWindow;
	private boolean MenuIsOpen=false;
	private View view;
	/**
	 * Filled by the page's last share() call and kept on the activity after the popup opens.
	 */
	private String mContent="",mUrl="",mTitle="",mImageUrl="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActiviyContextView(R.layout.webview);

	}

	@Override
	protected void getIntentParams() {
		super.getIntentParams();

	}

	@Override
	protected void initLayout() {
		super.initLayout();
		aquery.id(R.id.tv_bar_left).visibility(View.VISIBLE).clicked(this);
		mWebView = (WebView) findViewById(R.id.aic_webview);
		// mWebView must be assigned before iniWebView configures it and adds the bridges; loadUrl
		// uses it too, so no page can load before initLayout.
		iniWebView();
	}

	@Override
	protected void prepareData() {
		super.prepareData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void iniWebView() {
		// Pages reach these objects as window.JavaScriptInterface and window.activity; from API 17
		// only methods marked @JavascriptInterface are callable from script.
		mWebView.addJavascriptInterface(new AndroidForJs(this), "JavaScriptInterface");
		mWebView.addJavascriptInterface(new AndroidForJsTYSHH(this), "activity");
		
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
			// Software layering turns off hardware acceleration for this view only.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !isSiteUrl(newurl)) {
					// 旧版系统的网页可经反射调用注入的对象：别的网站交给浏览器打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newurl)));
					// Returning true stops the WebView from also loading the external address
					// itself.
					return true;
				}
				// Shows the shared loading dialog only if it is not already up; onPageFinished
				// dismisses it.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				// Going through loadUrl lets links within the site get userid appended too.
				loadUrl(newurl);
				url = newurl;
				System.out.println(url);
				// 已由loadUrl打开，WebView不再自己打开一次
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String finishedUrl) {
				super.onPageFinished(view, finishedUrl);
				// Redirects and history moves end here as well, so url is set to the page actually
				// shown and changeTitle lets subclasses react to it.
				url = finishedUrl;
				changeTitle(finishedUrl);
				System.out.println(url);
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}


			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

		// Pages see the system default agent, then a space, then the app's suffix.
		mWebView.getSettings().setUserAgentString((getUserAgent(this)+" "+getString(R.string.user_agent_suffix)));
		
		view=LayoutInflater.from(this).inflate(R.layout.share_ui, null);
		view.findViewById(R.id.share_tv_one).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_two).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_three).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_four).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_five).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_six).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_eidt).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_out).setOnClickListener(shareClickListener);
		view.findViewById(R.id.share_tv_out).getBackground().setAlpha(180);
		// Created once, focusable and closed by outside touches; the empty BitmapDrawable
		// background is what makes those outside touches work on older releases.
		sharePopupWindow=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
	}

	public static String getUserAgent(Context ctx) {
        String userAgent = "";
        // Below KitKat a throwaway WebView is created only to read its agent string; from KitKat
        // the static getDefaultUserAgent gives it without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            WebView webview = new WebView(ctx);
            WebSettings settings = webview.getSettings();
            userAgent = settings.getUserAgentString();
        } else {
            userAgent = WebSettings.getDefaultUserAgent(ctx);
        }
        return userAgent;
    }
	

	View.OnClickListener  shareClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag must be a numeric string. 9 and 10 only close the popup, and any other value
			// closes it and shares to share_MEDIA[index]. An index outside 0 to 5 throws inside
			// the try, where it is only printed.
			int index = Integer.parseInt((String) v.getTag());
			try {
				if(index==9){
					chosseShare();
				}else if(index==10){
					chosseShare();
				}else{
					chosseShare();
					ShareUtil.setShare(share_MEDIA[index], BaseWebViewActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void showpw(){
	 sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	public void changeTitle(String pageUrl){
	}

	
	class chromeClient extends WebChromeClient {
	
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Activity.setProgress takes 0 to 10000, so page progress 0 to 100 is scaled: 45
			// becomes 4500.
			BaseWebViewActivity.this.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, final String receivedTitle) {
			super.onReceivedTitle(view, receivedTitle);
			// Page titles reach the bar only while isDyTitle is true and isChangeTitle is false,
			// which are both defaults.
			if(!isDyTitle){
				
			}else{
				if(!isChangeTitle){
					setTitle(receivedTitle);
				}	
				
			}			
		}
	}

	
	class AndroidForJs {
		public AndroidForJs(Context ctx){
			
		}
		// 供网页调用
				@JavascriptInterface
				public void login() {
					// Opens the login entry screen only when nobody is signed in; a signed-in user
					// gets no response.
					if (AppStatic.getInstance().getUser() == null) {
						startActivity(new Intent(BaseWebViewActivity.this, HomeActivity.class));
						overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_from_left);
					}
				}
				
				@JavascriptInterface
				public void share(String title,String content,String imgUrl,String url){
					// The title falls back to a fixed app name when it is null or is the string
					// "null" or "undefined".
					ShareUtil.Share("农信通", (title!=null&&!title.equals("null")&&!title.equals("undefined"))?title:"农信通", url, BaseWebViewActivity.this, imgUrl);
					mTitle =title;
					mContent =content;
					mImageUrl =imgUrl;
					mUrl =url;
					// 网页调用在后台线程，弹出框要在界面线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showpw();
						}
					});
				}
	}
	
	class AndroidForJsTYSHH {
		public AndroidForJsTYSHH(Context ctx){
			
		}
		// 供网页调用
		@JavascriptInterface
		public String getUserId() {
			// Checks the current url, not the calling frame, against siteHost; for a page off the
			// site, or with no one signed in, the result is an empty string.
			return AppStatic.getInstance().getUser()!=null&&isSiteUrl(url)?AppStatic.getInstance().getUser().getId():"";
		}
		
		@JavascriptInterface
		public String getBindPhone() {
			return AppStatic.getInstance().getUser()!=null&&isSiteUrl(url)?AppStatic.getInstance().getUser().getPhoneNo():"";
		}
	}
	
	
	public void loadUrl(String pageUrl) {
		// siteHost is set by the first non-empty URL and is never changed after that.
		if (siteHost == null && !TextUtils.isEmpty(pageUrl)) {
			siteHost = Uri.parse(pageUrl).getHost();
		}
		// 检查是否登陆 本站页面添加 userid
		if (AppStatic.getInstance().getUser()!=null) {
			userId = AppStatic.getInstance().getUser().getId();
			// The "userid" check keeps a reload of an already tagged url, such as on resume, from
			// adding the parameter twice; a site page with query a=1 becomes a=1&userid=<id>, and
			// one with no query gets ?userid=<id>.
			if (!TextUtils.isEmpty(pageUrl)&&!pageUrl.contains("userid")&&isSiteUrl(pageUrl)) {
				if(pageUrl.contains("?")){
					pageUrl = pageUrl + "&userid="+ userId;
				}else{
					pageUrl = pageUrl + "?userid="+ userId;
				}
			}
		}else{
			userId = "";
		}
		url=pageUrl;
		System.out.println("loadUrl=："+pageUrl);
		mWebView.loadUrl(pageUrl);
	}

	private boolean isSiteUrl(String pageUrl) {
		String host = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
		// While siteHost is still null, equalsIgnoreCase returns false, so no URL counts as on the
		// site before the first load; the host match ignores case.
		return host != null && host.equalsIgnoreCase(siteHost);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press acts and repeats while the key is held are ignored; the method
		// returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}else{
					finish();
					overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
				}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bar_left:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			}
			break;
		// The close button skips web history and finishes at once.
		case R.id.tv_bar_left_close:
			finish();
	        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
			break;
		}
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if(!intent.getBooleanExtra("diy", false))
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	
	
	public void chosseShare(){
		// The null check covers calls made before iniWebView has built the popup.
		if(null!=sharePopupWindow&&sharePopupWindow.isShowing()){
			sharePopupWindow.dismiss();
		}
	}
	
	/**
	 * Read by chromeClient.onReceivedTitle; setting it false stops page titles from reaching the
	 * bar.
	 */
	public boolean isDyTitle=true;
}
