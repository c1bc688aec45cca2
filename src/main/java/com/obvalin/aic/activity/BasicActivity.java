/*
 * Base for activities: onCreate registers the activity with BaseAppManager, hides the title,
 * initialises RequestHeader and builds a Handler forwarding to aicHandleMessage; onStart runs the
 * four abstract hooks in order; onDestroy unregisters it.
 */
package com.obvalin.aic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.model.RequestHeader;

/**
 * 该类作为所有Activity类的父类，提供了Activity的生命周期管理接口。
 * Intent传递的数据通过子类实现的getIntentParams()方法获取
 */
public abstract class BasicActivity extends Activity {

    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把当前Activity 添加到列表中
        BaseAppManager.getInstance().addActivity(this);
        // 隐藏系统自带的上方title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //初始化请求头对象的依赖值
        RequestHeader.init(this);
        
        // Bound to the thread running onCreate; returning false lets the Handler's own
        // handleMessage run after this callback.
        mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				aicHandleMessage(msg);
				return false;
			}
		});

    }

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so these hooks may run several times per
        // instance.
        super.onStart();
        // 从Intent中获取参数
        getIntentParams();
        // 实例化AQueryUtil
        initAquery();
        // 调用子类方法，初始化布局和控件
        initLayout();
        // 初始化数据
        prepareData();
    }
    
    /**
     * Empty here; subclasses override it to handle messages sent to mHandler.
     */
    protected void aicHandleMessage(Message msg){
    	
    }
    
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从Activity列表中移除当前Activity
        BaseAppManager.getInstance().removeActivity(this);
    }

    protected abstract void getIntentParams();

    protected abstract void initAquery();

    protected abstract void initLayout();

    protected abstract void prepareData();
}
