package com.cmcc.aic.common;

/**
 * 标题栏的类型.
 */
public enum ActionBarType {

	/**
	 * NONE has no comment; the one after ONLYTITLE describes ONLYTITLE only.
	 */
	NONE, ONLYTITLE, // 只有标题，无 后退功能按钮和关闭按钮
	BACK, // 有 后退功能按钮，无关闭按钮
	BACK_CLOSE, // 有 后退功能按钮和关闭按钮
	CLOSE, // 无 后退功能按钮，只有关闭按钮
	BACK_CUSTOM, // 后退功能按钮：自定义功能
	BACK_CLOSE_CUSTOM
}
