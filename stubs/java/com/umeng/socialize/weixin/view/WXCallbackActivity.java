package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * 代替友盟社会化分享 SDK 的微信回调界面（com.umeng.socialize，此处无法获取）：
 * 没有微信 SDK，它只是一个普通的 Activity。
 */
public class WXCallbackActivity extends Activity {
}
