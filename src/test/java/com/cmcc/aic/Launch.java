/*
 * Runs the app's launcher activity under Robolectric against the local server that ServerTestBase
 * starts, then saves a screenshot and prints the visible text. It resolves the launch intent from
 * the package manager, loads the named class by reflection and builds the activity with setup().
 * It pumps the main looper for about two seconds and lays the window's decor view out at 480 by
 * 800. It then draws that view into a bitmap written to target/launch.png and walks the view tree
 * with texts to print what the home screen shows.
 */
package com.cmcc.aic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcc.aic.server.ServerTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动命令（README「Start」）：启动替代服务器（ServerTestBase），按清单中的启动入口打开应用，
 * 等首页加载后把屏幕存为 target/launch.png，并打印首页显示的内容。
 * 名字不以 Test 结尾，平常的 mvn test 不运行它：mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTestBase {

	@Test
	public void launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		System.out.println("服务器: " + System.getProperty("aic.server.url") + "  启动入口: " + start.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, start).setup().get();
		// 等首页的请求（版本、广告、天气）回来
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = a.getWindow().getDecorView();
		// Exact measure specs and a layout of the same size make the decor view fill the 480x800
		// bitmap it is drawn into.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bm));
		File png = new File("target/launch.png");
		FileOutputStream out = new FileOutputStream(png);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("屏幕: " + png.getAbsolutePath());
		StringBuilder sb = new StringBuilder();
		texts(decor, sb);
		System.out.println("首页显示: " + sb);
	}

	/** 可见的文字，依次相连 */
	private static void texts(View v, StringBuilder sb) {
		// A view that is not visible ends the walk for its whole subtree. A TextView with text
		// adds that text, and any other view with a content description adds it in brackets. Every
		// piece after the first is preceded by " | ", e.g. "A | [logo] | B".
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
		} else if (v.getContentDescription() != null) {
			sb.append(sb.length() > 0 ? " | " : "").append("[").append(v.getContentDescription()).append("]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
