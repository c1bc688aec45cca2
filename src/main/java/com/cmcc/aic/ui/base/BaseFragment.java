/*
 * Base for fragments. onCreate prepares the AQueryUtil helper, the loading dialog, the input
 * manager and a Handler whose messages go to the aicHandleMessage hook. onActivityCreated then
 * calls initLayout and prepareData in that order, and subclasses also supply getData.
 */
package com.cmcc.aic.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cmcc.aic.R;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.DialogUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected AQueryUtil aquery;
	protected Dialog dialog;
	protected InputMethodManager manager;

	protected View fragmentView;
	
	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		// Replacing the handler changes what getmHandler returns; messages already posted stay
		// with the old one.
		this.mHandler = mHandler;
	}

	protected Handler mHandler ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAquery();
		// Built in onCreate, so it uses the main thread's looper; returning false lets the
		// Handler's own handleMessage run after the hook as well.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				aicHandleMessage(msg);
				return false;
			}
		});
	}

	protected void aicHandleMessage(Message msg) {

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the activity and the fragment view exist; initLayout comes first so
		// prepareData can use the views it found.
		initLayout();
		prepareData();
	}

	public void reFull(Intent it){
		
	}

	/**
	 * @Description 初始化 AQUERY
	 */
	protected void initAquery() {
		aquery = new AQueryUtil(getActivity(), getView());
		dialog = DialogUtil.getCenterProgressDialog(getActivity(), R.string.loading_prompt, true);
		manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	protected abstract void initLayout();

	protected abstract void prepareData();

	@Override
	public void onClick(View v) {

	}
	public abstract void getData();
}
