/*
 * Callback through which a fragment reports whether it consumed the back press.
 */
package com.cmcc.aic.interfaces;

public interface OnBackFragmentListener {
	
	/**
	 * 判断当前FRAGMENT是否可处理返回键（true为已处理）
	 */
	boolean onBackPressed();	
}
