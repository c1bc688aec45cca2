package net.tsz.afinal.http;

/**
 * 代替 afinal（net.tsz.afinal，此处无法获取）的请求句柄：stop() 暂停下载，
 * 已写入的部分留在目标文件中，以断点方式再次下载时从那里继续。停止后不再有回调。
 */
public class HttpHandler<T> {

	private volatile boolean stop = false;

	public void stop() {
		stop = true;
	}

	public boolean isStop() {
		return stop;
	}
}
