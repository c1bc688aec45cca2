/*
 * Grows a url string one encoded parameter at a time. The first parameter gets "?" unless the url
 * already contains one, and each later one gets "&"; build returns the text so far.
 */
package com.ss.android.common.util;

import android.net.Uri;

/**
 * Appends query parameters to a url, encoding names and values.
 */
public class UrlBuilder {
    private final StringBuilder mUrl;
    private boolean mHasQuery;

    public UrlBuilder(String url) {
        mUrl = new StringBuilder(url == null ? "" : url);
        mHasQuery = mUrl.indexOf("?") >= 0;
    }

    public void addParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, long value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, double value) {
        addParam(name, String.valueOf(value));
    }

    public void addParam(String name, String value) {
        // A parameter with an empty name or a null value is skipped, while an empty value still
        // gives "name=".
        if (StringUtils.isEmpty(name) || value == null)
            return;
        mUrl.append(mHasQuery ? '&' : '?');
        mHasQuery = true;
        mUrl.append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    public String build() {
        return mUrl.toString();
    }
}
