package com.umeng.socialize.bean;

/**
 * 代替友盟社会化分享 SDK（com.umeng.socialize，此处无法获取）的分享平台枚举，
 * 只含应用用到的平台。分享本身由 com.cmcc.aic.utils.ShareUtil 交给系统的 ACTION_SEND 选择器。
 */
public enum SHARE_MEDIA {
	QZONE, WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS
}
