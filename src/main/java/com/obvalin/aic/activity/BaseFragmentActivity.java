/*
 * Base class for fragment activities. It registers with BaseAppManager in onCreate and unregisters
 * in onDestroy, hides the title bar and initializes request headers, and on every onStart it calls
 * the subclass hooks in a fixed order.
 */
package com.obvalin.aic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obvalin.aic.BaseAppManager;
import com.obvalin.aic.model.RequestHeader;

/**
 * 与BasicActivity相同的生命周期管理，供使用Fragment（support-v4）的Activity继承。
 * Intent传递的数据通过子类实现的getIntentParams()方法获取
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any setContentView, so subclasses should set their
        // content later, for example in initLayout.
        super.onCreate(savedInstanceState);
        // 把当前Activity 添加到列表中
        BaseAppManager.getInstance().addActivity(this);
        // 隐藏系统自带的上方title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //初始化请求头对象的依赖值
        RequestHeader.init(this);
    }

    @Override
    protected void onStart() {
        // The hooks run on every onStart, so returning to the activity repeats them, always in the
        // order parameters, AQuery helper, layout, data.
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
