package net.tsz.afinal.http;

/**
 * 代替 afinal（net.tsz.afinal，此处无法获取）的请求回调。
 * 各方法都在主线程调用：onStart 在开始时，onLoading 报告进度（总字节数、已有字节数），
 * 之后 onSuccess 或 onFailure 二者之一。
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
