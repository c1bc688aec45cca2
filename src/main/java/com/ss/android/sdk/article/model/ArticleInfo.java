/*
 * Mutable holder pairing request and response JSON with a success flag.
 */
package com.ss.android.sdk.article.model;

import org.json.JSONObject;

public class ArticleInfo {
    public boolean success;

    public JSONObject responseJson;

    public JSONObject requestJson;
}
