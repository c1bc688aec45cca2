/*
 * Shows the feedback web page and closes it with a slide-out animation. The page is loaded only
 * while the base class's url is still empty. Each resume clears AppStatic.mHaveFeedBack. Both the
 * action bar back button and the hardware back key finish with the same transition.
 */
package com.cmcc.aic.ui.i;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.aic.R;
import com.cmcc.aic.common.ActionBarType;
import com.cmcc.aic.common.AppCons;
import com.cmcc.aic.common.AppStatic;
import com.cmcc.aic.ui.base.BaseWebViewActivity;

public class FeedbackActivity extends BaseWebViewActivity {
    @Override
    protected void initLayout() {
        super.initLayout();
        setActionBarType("", ActionBarType.BACK, -1, "", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IFragment.onResume reads this flag to decide whether the feedback marker is visible, so
        // opening this page hides the marker there.
        AppStatic.mHaveFeedBack = false;
        // 只在第一次显示时加载，回到本页时保留正在填写的反馈
        if (TextUtils.isEmpty(url)) {
            loadUrl(AppCons.HTML_URL + "/User/FeedbackAdd");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_left:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
        }
        // Returns false for every key, including back after finishing, so no key is reported as
        // consumed.
        return false;
    }
}
