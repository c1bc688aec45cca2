/*
 * Bridges java.net's cookie hook and the WebView cookie store. get turns the store's cookie string
 * for the whole url into one Cookie request header, and put copies each Set-Cookie or Set-Cookie2
 * value of a response into the store under the same url. This object keeps no cookies itself; all
 * state lives in the CookieManager.
 */
package com.ss.android.common.cookie;

import android.webkit.CookieManager;

import com.ss.android.common.util.StringUtils;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets plain Java connections share the WebViews' cookies: requests send what the CookieManager
 * holds for the url, and cookies that responses set are stored there.
 */
public class WebViewCookieHandler extends CookieHandler {
    private final CookieManager mCookieManager;

    public WebViewCookieHandler(CookieManager cookieManager) {
        mCookieManager = cookieManager;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        // A new map on each call. It stays empty when the store has nothing for the url, so no
        // Cookie header is supplied.
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        String cookie = mCookieManager.getCookie(uri.toString());
        if (!StringUtils.isEmpty(cookie))
            result.put("Cookie", Collections.singletonList(cookie));
        return result;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if (uri == null || responseHeaders == null)
            return;
        String url = uri.toString();
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            String name = entry.getKey();
            if (name == null || entry.getValue() == null)
                continue;
            // Names are matched case-insensitively, so "set-cookie" counts too, and each value of
            // the list is stored on its own.
            if (name.equalsIgnoreCase("Set-Cookie") || name.equalsIgnoreCase("Set-Cookie2")) {
                for (String value : entry.getValue())
                    mCookieManager.setCookie(url, value);
            }
        }
    }
}
