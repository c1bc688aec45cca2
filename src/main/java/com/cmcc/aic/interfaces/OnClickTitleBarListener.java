/*
 * Callbacks for clicks on the left, middle and right title-bar views; each one receives the
 * clicked view.
 */
package com.cmcc.aic.interfaces;

import android.view.View;

public interface OnClickTitleBarListener {
	
	/**顶部左侧视图的点击回调*/
	void onLeftViewClick(View v);
	
	/**顶部中间视图的点击回调*/
	void onMiddleViewClick(View v);
	
	/**顶部右侧视图的点击回调*/
	void onRightViewClick(View v);

}
