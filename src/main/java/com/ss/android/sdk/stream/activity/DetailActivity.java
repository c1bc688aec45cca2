/*
 * Shows a web page in a browser screen and lets the user share it. The second right-hand title
 * view gets a DetailClickListener, whose click calls share(). share() reads the WebView's title
 * and original URL, adds tracking parameters and hands the text to the system share chooser. Back
 * presses go through the base handleBack(), and the user agent is replaced only when the shared
 * app data returns a non-empty one.
 */
package com.ss.android.sdk.stream.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.android.common.config.AppConfig;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.BaseAppData;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.stream.R;

public class DetailActivity extends BrowserActivity {

    protected TextView mShareBtn;

    /**
     * Does nothing when the page has no title yet, so no share sheet opens with an empty subject.
     * Both the send intent and the chooser carry FLAG_ACTIVITY_NEW_TASK, and a failure to start
     * the chooser is swallowed.
     */
    protected void share() {
        String title = getWebView().getTitle();
        if (!StringUtils.isEmpty(title)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String originalUrl = getWebView().getOriginalUrl();
            // The page URL gains utm_source from the app config, utm_medium=sdk and
            // utm_campaign=open before it goes into the share text.
            UrlBuilder builder = new UrlBuilder(originalUrl);
            builder.addParam("utm_source", AppConfig.getUtmSource());
            builder.addParam("utm_medium", "sdk");
            builder.addParam("utm_campaign", "open");
            originalUrl = builder.build();
            // The body format is filled with the title and then the tagged URL, while the subject
            // format gets the title alone.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.system_share_fmt), title, originalUrl));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.share_subject_fmt), title));
            shareIntent.setType("text/plain");

            Intent chooseIntent = Intent.createChooser(shareIntent, getResources().getString(R.string.action_system_share));
            chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.startActivity(chooseIntent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mShareBtn = (TextView) mRootView.findViewById(R.id.right_secend_text);
        mShareBtn.setOnClickListener(new DetailClickListener(this));
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.sdk_title_detail_str);
    }

    @Override
    public void updateUserAgent() {
        WebView webView = getWebView();
        if (webView != null) {
            String userAgent = BaseAppData.getInstance().getUserAgent(this, webView);
            if (!StringUtils.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }
        }
    }
}
