package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 代替 afinal（net.tsz.afinal，此处无法获取）的 FinalHttp，只有应用用到的 download：
 * 在工作线程上用 HttpURLConnection 把 url 下载到 target，进度和结果投递到主线程。
 * isResume 为 true 且 target 已有内容时，以 Range 头从已有长度继续（服务器回 206 时续写，
 * 回 200 时从头写，回 416 表示文件已完整）。
 */
public class FinalHttp {

	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler<File> download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				HttpURLConnection c = null;
				try {
					long have = isResume && file.exists() ? file.length() : 0;
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(15000);
					c.setReadTimeout(15000);
					if (have > 0) {
						c.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = c.getResponseCode();
					if (code == 416 && have > 0) {
						post(handler, new Runnable() {
							public void run() {
								callBack.onSuccess(file);
							}
						});
						return;
					}
					if (code != 200 && code != 206) {
						throw new IOException("HTTP " + code);
					}
					if (code == 200) {
						have = 0;
					}
					final long total = have + c.getContentLength();
					InputStream in = c.getInputStream();
					FileOutputStream out = new FileOutputStream(file, have > 0);
					try {
						byte[] buf = new byte[8192];
						long current = have, posted = 0;
						int n;
						while (!handler.isStop() && (n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - posted > 200 || current == total) {
								posted = now;
								final long cur = current;
								post(handler, new Runnable() {
									public void run() {
										callBack.onLoading(total, cur);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					post(handler, new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					post(handler, new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
			}
		}).start();
		return handler;
	}

	/** 在主线程执行回调，下载已停止时不再回调 */
	private void post(final HttpHandler<File> handler, final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isStop()) {
					r.run();
				}
			}
		});
	}
}
