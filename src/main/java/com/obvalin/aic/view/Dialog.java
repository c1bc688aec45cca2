/*
 * Shows a confirm or cancel prompt built on DialogUtil.getCenterDialog. Each button dismisses the
 * dialog and then calls the matching listener method.
 */
package com.obvalin.aic.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvalin.aic.framework.R;
import com.obvalin.aic.util.DialogUtil;

/**
 * 统一样式的提示对话框。
 */
public class Dialog {

	/** 对话框按钮的回调 */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/** 显示带“确定”“取消”的选择对话框，点任一按钮后关闭并回调 */
	public static void showSelectDialog(Context context, String message, final DialogClickListener listener) {
		View view = View.inflate(context, R.layout.dialog, null);
		final android.app.Dialog dialog = DialogUtil.getCenterDialog(context, view);
		((TextView) view.findViewById(R.id.toast)).setText(message);
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then the listener is called without a null check,
				// so the listener must not be null.
				dialog.dismiss();
				listener.confirm();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		dialog.show();
	}
}
