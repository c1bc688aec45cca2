/*
 * Tests the update screen end to end. It reads the latest version from the server, downloads the
 * named file into external storage, and installs only after the package check passes.
 * ArchiveShadow replaces the package manager's archive lookup, so the test decides the downloaded
 * file's package name and signatures and captures its bytes at check time. versionFromServer
 * resets that static state before each test. One test pauses, truncates and resumes the download;
 * the other gives a foreign signature and expects no install.
 */
package com.cmcc.aic.ui.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.parser.CheckUpdateInfoParser;
import com.cmcc.aic.server.ServerTestBase;
import com.obvalin.aic.model.LastVerInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 版本更新：下载、暂停、断点续传，校验包名与签名后才安装 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdataActivityTest.ArchiveShadow.class)
public class UpdataActivityTest extends ServerTestBase {

	/** 服务器上的文件不是真正的安装包：由测试给出它的包信息，并记下校验时文件的内容 */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class ArchiveShadow extends ShadowApplicationPackageManager {
		/**
		 * Static so the test can set it and the shadow can return it; reset before every test.
		 */
		static PackageInfo archive;
		/**
		 * Stays null until the app checks the archive; the polling helper stops once it is set.
		 */
		static byte[] checked;

		@Implementation
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			try {
				// Copies the file at check time, since after a failed check the file no longer
				// exists.
				checked = Files.readAllBytes(new File(path).toPath());
			} catch (Exception e) {
				// Rethrown unchecked so the overriding method keeps the plain signature.
				throw new RuntimeException(e);
			}
			// Returns the same PackageInfo whatever path is asked for.
			return archive;
		}
	}

	private LastVerInfo info;
	private byte[] served;

	@Before
	public void versionFromServer() throws Exception {
		// Uses the same version check request the app uses, so downloadUrl and profile match what
		// the server offers.
		info = new CheckUpdateInfoParser(post(AppCons.URL_VERSION_CHECK, new CheckUpdateInfoParser.MyRequestBody()))
				.getResponse().mHeader.lastVerInfo;
		// The exact bytes a complete download must contain.
		served = fetch(info.downloadUrl, null);
		// Reports external storage as mounted so the app can write the download there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The installed package and the archive get this same signature, so by default the check
		// sees a match.
		Signature mine = new Signature("0a0b0c");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.cmcc.aic").signatures = new Signature[] { mine };
		ArchiveShadow.archive = new PackageInfo();
		ArchiveShadow.archive.packageName = "com.cmcc.aic";
		ArchiveShadow.archive.signatures = new Signature[] { mine };
		ArchiveShadow.checked = null;
	}

	/**
	 * The version info travels as a Serializable under "updateInfo" inside a Bundle stored under
	 * "data".
	 */
	private UpdataActivity open() {
		Bundle bd = new Bundle();
		bd.putSerializable("updateInfo", info);
		Intent it = new Intent().putExtra("data", bd);
		return Robolectric.buildActivity(UpdataActivity.class, it).setup().get();
	}

	/**
	 * Fixed path where the download is expected.
	 */
	private static File apk() {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/ruralitys/apk/ruralitys_20.apk");
	}

	/**
	 * Polls at most 500 times every 20 ms, about 10 s, idling the main looper so posted callbacks
	 * run. It stops once the Activity finishes or the archive has been checked. Only done[0] is
	 * used.
	 */
	private static void waitUntil(UpdataActivity a, boolean[] done) throws Exception {
		for (int i = 0; i < 500 && !done[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			done[0] = a.isFinishing() || ArchiveShadow.checked != null;
		}
	}

	@Test
	public void downloadPauseResumeAndInstall() throws Exception {
		UpdataActivity a = open();
		assertEquals(info.profile, ((TextView) a.findViewById(R.id.update_tv_text)).getText().toString());
		TextView start = (TextView) a.findViewById(R.id.update_tv_start);
		start.performClick();
		assertEquals("暂停下载", start.getText().toString());
		// Waits, at most about 10 s, until the file is at least as long as the served bytes, then
		// pauses.
		for (int i = 0; i < 500 && apk().length() < served.length; i++) {
			Thread.sleep(20);
		}
		start.performClick();
		assertEquals("继续下载", start.getText().toString());
		// 只留下前 8000 字节，并做个记号：续传应保留它们、只取其余部分
		RandomAccessFile f = new RandomAccessFile(apk(), "rw");
		f.setLength(8000);
		f.seek(0);
		f.write('X');
		f.close();
		// Lets callbacks posted by the pause run before the download resumes.
		shadowOf(Looper.getMainLooper()).idle();

		start.performClick();
		waitUntil(a, new boolean[1]);
		// A full-length result shows that only bytes from offset 8000 on were appended to the kept
		// part.
		assertEquals(served.length, ArchiveShadow.checked.length);
		assertEquals('X', ArchiveShadow.checked[0]);
		// Apart from the marked byte 0, the checked file must match the served file byte for byte.
		assertArrayEquals(Arrays.copyOfRange(served, 1, served.length),
				Arrays.copyOfRange(ArchiveShadow.checked, 1, served.length));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk().getPath(), install.getData().getPath());
		// 下载完成后才改权限：安装程序能读到安装包
		assertEquals("rw----r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk().toPath())));
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherSignatureIsNotInstalledAndNextTimeCloses() throws Exception {
		// A signature other than the installed one must fail the check.
		ArchiveShadow.archive.signatures = new Signature[] { new Signature("0d0e0f") };
		UpdataActivity a = open();
		TextView start = (TextView) a.findViewById(R.id.update_tv_start);
		start.performClick();
		waitUntil(a, new boolean[1]);
		// An extra idle runs the callbacks posted after the failed check, such as the toast and
		// button reset.
		shadowOf(Looper.getMainLooper()).idle();
		// The full download was checked before it was rejected.
		assertArrayEquals(served, ArchiveShadow.checked);
		assertNull(shadowOf(a).getNextStartedActivity());
		// The rejected file is deleted and the button goes back to its first label.
		assertFalse(apk().exists());
		assertEquals("立即升级", start.getText().toString());
		assertEquals("版本更新失败，安装包校验未通过。", ShadowToast.getTextOfLatestToast());

		// After a failure, cancel just finishes the screen.
		a.findViewById(R.id.update_tv_cancel).performClick();
		assertTrue(a.isFinishing());
	}
}
