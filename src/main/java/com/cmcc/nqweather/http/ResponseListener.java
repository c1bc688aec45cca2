package com.cmcc.nqweather.http;

/**
 * 返回接口(临时)
 * 
 */
public interface ResponseListener {
	/**
	 * 请求失败
	 * 
	 * @param e
	 *            请求异常
	 */
	void onFail(Exception e);

	/**
	 * 请求成功
	 * @param result
	 *            服务器返回数据
	 */
	void onComplete(String result);

}
