/*
 * Builds the app's dialogs without showing them. The progress variant inflates a text layout and
 * wraps it with getCenterDialog, and getMenuDialog anchors its content to the bottom with an
 * animation and full width.
 */
package com.obvalin.aic.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvalin.aic.framework.R;

/**
 * 统一样式的对话框：居中的加载框、居中的内容框和底部弹出的菜单框。
 */
public class DialogUtil {

	/** 居中的加载对话框，提示文字取自资源 */
	public static Dialog getCenterProgressDialog(Context context, int msgResId, boolean cancelable) {
		// Resolves the string resource and delegates to the String overload.
		return getCenterProgressDialog(context, context.getString(msgResId), cancelable);
	}

	/** 居中的加载对话框 */
	public static Dialog getCenterProgressDialog(Context context, String msg, boolean cancelable) {
		View view = View.inflate(context, R.layout.custom_progress_dialog, null);
		((TextView) view.findViewById(R.id.dialogText)).setText(msg);
		Dialog dialog = getCenterDialog(context, view);
		dialog.setCancelable(cancelable);
		// Touching outside never closes the dialog, even when it is cancelable, so only the back
		// key can close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 居中显示自定义内容的对话框 */
	public static Dialog getCenterDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}

	/** 从底部弹出、铺满宽度的菜单对话框 */
	public static Dialog getMenuDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MenuDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.MenuDialogAnimation);
		// The full width is set on the window attributes after the content is set; setAttributes
		// applies the change.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return dialog;
	}
}
