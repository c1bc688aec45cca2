/*
 * Shows the app-update dialog. It reads a LastVerInfo from the launching intent's "data" bundle
 * and prepares a local folder and target APK file. The start button then downloads the package
 * through FinalHttp, with a pause and resume cycle driven by the button's own label. A finished
 * download goes to the installer only if its package name and signer set match the running app.
 * Both cancel listeners and onDestroy raise isStop before stopping the shared HttpHandler, which
 * onFailure checks to stay quiet.
 */
package com.cmcc.aic.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.aic.R;
import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.model.LastVerInfo;
import com.obvalin.aic.util.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 *  App更新
 */
public class UpdataActivity extends Activity {
	private LastVerInfo updateInfo;
	private File apkFile;
	private File updateDir;
	private boolean isupdate_tv_start = false;//是否开始
	/**
	 * When true, the cancel button becomes an exit button that also shuts the whole app through
	 * BaseAppManager.
	 */
	private boolean isNoCancel = false;//是否必须更新，不可取消
	/**
	 * Raised before each deliberate stop of handler, so onFailure can tell a user pause or close
	 * from a real download error; onStart clears it when a download begins.
	 */
	private boolean isStop = false;//是否手动停止
	/**
	 * Handle of the current download, null until the start button is first pressed; the pause
	 * branch and the stop paths use it.
	 */
	private HttpHandler handler;
	//控件
	private TextView update_tv_text;
	private TextView update_tv_percentage;
	private TextView update_tv_nunmber;
	private ProgressBar update_tv__progress;
	private TextView update_tv_cancel;
	private TextView update_tv_start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update);
		Intent intent = getIntent();
		//获取app更新信息
		updateInfo = (LastVerInfo) intent.getBundleExtra("data").getSerializable("updateInfo");
		inLayout();
	}

	private void inLayout() {
		//获取控件
		update_tv_text = (TextView) findViewById(R.id.update_tv_text);
		update_tv_percentage = (TextView) findViewById(R.id.update_tv_percentage);
		update_tv_nunmber = (TextView) findViewById(R.id.update_tv_nunmber);
		update_tv__progress = (ProgressBar) findViewById(R.id.update_tv__progress);
		update_tv_cancel = (TextView) findViewById(R.id.update_tv_cancel);
		update_tv_start = (TextView) findViewById(R.id.update_tv_start);

		update_tv__progress.setProgress(0);
		update_tv_percentage.setText("0%");
		 // External storage is used when mounted; otherwise the APK goes under the app's own data
		 // directory.
		 if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
	            updateDir=new File(Environment.getExternalStorageDirectory().getPath()+"/ruralitys/apk/");
	        }else{
	        	updateDir = new File("/data/data/"+getPackageName()+"/apk/");
	        }
		        
		 if(!updateDir.exists()){
				updateDir.mkdirs();
		 }	 
		
		// The file name carries the version code, e.g. verCode 12 gives ruralitys_12.apk; deleting
		// an earlier copy means the resume flag below only continues a download paused within this
		// same screen.
		apkFile=new File(updateDir.getPath(), "ruralitys_"+updateInfo.verCode+".apk");
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
		    // Mode 705 gives the owner full rights and others read and execute on the folder, so
		    // other processes can reach files inside it; a failure is only logged.
		    String command = "chmod 705 "+updateDir;
		    Runtime runtime = Runtime.getRuntime(); 
		    Process process = runtime.exec(command);
		    process.waitFor();
		    process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		update_tv_text.setText(Html.fromHtml(updateInfo.profile));
		// verSize is divided by 1000 and shown with an M suffix, e.g. 15360 becomes 15.36M.
		update_tv_nunmber.setText(Double.valueOf(updateInfo.verSize)/1000+"M");
		final FinalHttp fh = new FinalHttp();
		update_tv_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The button's label is its state: "立即升级" (upgrade now) or "继续下载" (continue)
				// starts or resumes the download, "暂停下载" (pause) stops it, and any other label is
				// ignored.
				if (((TextView)v).getText().equals("立即升级") || ((TextView)v).getText().equals("继续下载")  ) {
					((TextView)v).setText("暂停下载");
					handler = fh.download(updateInfo.downloadUrl,
							apkFile.getAbsolutePath(), 
							true, // 如果文件已存在，断点下载
							new AjaxCallBack<File>() {

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									// After a manual stop isStop is true, so a paused download
									// keeps its label and progress instead of resetting to the
									// start state.
									if (!isStop) {
										((TextView)v).setText("立即升级");
										update_tv__progress.setProgress(0);
										update_tv_percentage.setText("0%");
										ToastUtil.showShortToast(UpdataActivity.this, "版本更新失败，请检查网络。");
									}
								}

								@Override
								public void onLoading(long count, long current) {
									// The percentage is computed in double and then truncated,
									// e.g. 512 of 2048 bytes gives 25.
									update_tv__progress.setProgress((int)(100*((double)current/count)));
									update_tv_percentage.setText(((int)(100*((double)current/count)))+"%");
								}

								@Override
								public void onStart() {
									ToastUtil.showShortToast(UpdataActivity.this, "开始下载");
									isStop = false;
								}

								@Override
								public void onSuccess(File t) {
									// A package whose name or signer set differs from this app is
									// deleted, and the dialog returns to its start state without
									// handing anything to the installer.
									if (!isSignedLikeThisApp(t)) {
										t.delete();
										((TextView)v).setText("立即升级");
										update_tv__progress.setProgress(0);
										update_tv_percentage.setText("0%");
										ToastUtil.showShortToast(UpdataActivity.this, "版本更新失败，安装包校验未通过。");
										return;
									}
									ToastUtil.showShortToast(UpdataActivity.this, "下载完成");
									try {
										// 安装包下载完成后才存在，这时让安装程序能读到它
										String command = "chmod 604 "+apkFile;
										Runtime runtime = Runtime.getRuntime();
										Process process = runtime.exec(command);
										process.waitFor();
										process.destroy();
									} catch (Exception e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse("file://" + t.getPath()), "application/vnd.android.package-archive");
									startActivity(intent);
									finish();
								}
							});    
				}else if (((TextView)v).getText().equals("暂停下载")) {
					((TextView)v).setText("继续下载");
					isStop = true;
					handler.stop();
				}
			}
		});
		
		//如果需要 必须更新
		if (isNoCancel) {
			update_tv_cancel.setText("退出程序");
			update_tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isStop = true;
					if (handler != null && !handler.isStop()) {
						handler.stop();
					}
					finish();
					//退出程序
					BaseAppManager.getInstance().exit();
				}
			});
		}else{
			update_tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isStop = true;
					if (handler != null && !handler.isStop()) {
						handler.stop();
					}
					finish();
				}
			});
		}
	}
		
	/**
	 * Returns true only when the archive parses, declares this app's package name, carries at
	 * least one signature, and its signatures form the same set as the installed app's. The
	 * HashSet comparison ignores order and duplicates, and any lookup failure returns false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// isStop is raised first so that a failure reported for this stop shows no toast and
		// leaves the views untouched.
		isStop = true;
		if (handler != null && !handler.isStop()) {
			handler.stop();
		}
		super.onDestroy();
	}
	
	
}
