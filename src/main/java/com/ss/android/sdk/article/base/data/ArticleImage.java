package com.ss.android.sdk.article.base.data;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One picture of an article: its url and, where the page gives one, its key.
 */
public class ArticleImage {
    public final String url;
    public final String uri;

    public ArticleImage(String url, String uri) {
        this.url = url;
        this.uri = uri;
    }

    /**
     * Reads {"url": ..., "uri": ...}; with urlListFirst, or when "url" is missing, the first entry
     * of "url_list" ([{"url": ...}, ...]) gives the url.
     */
    public static ArticleImage fromJson(JSONObject json, boolean urlListFirst) {
        // With urlListFirst, the plain "url" field is never read, even when "url_list" is missing.
        String url = urlListFirst ? null : json.optString("url", null);
        // An empty "url" also falls back to the list.
        if (StringUtils.isEmpty(url)) {
            JSONArray list = json.optJSONArray("url_list");
            JSONObject first = list == null ? null : list.optJSONObject(0);
            if (first != null)
                url = first.optString("url", null);
        }
        // The url may still be null here; isValid reports that.
        return new ArticleImage(url, json.optString("uri", null));
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(url);
    }
}
