/*
 * Makes a clickable text link open its URL in the in-app BrowserActivity instead of URLSpan's
 * default view intent. Clicks do nothing when the URL is empty or DownloadHelper rejects it.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.DownloadHelper;

public class HttpURLSpan extends URLSpan
{
    @Override
    public void onClick(View view)
    {
        String url = getURL();
        if (!StringUtils.isEmpty(url) && DownloadHelper.isValidUrl(url))
        {
            Context context = view.getContext();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    protected HttpURLSpan()
    {
        // The cast chooses URLSpan's String constructor over its Parcel one. getURL() then returns
        // null unless a subclass overrides it, and onClick does nothing.
        super((String)null);
    }
}
