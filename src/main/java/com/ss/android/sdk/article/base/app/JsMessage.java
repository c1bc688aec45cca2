/*
 * Holder for one bridge message: its type, function name, JSON parameters and callback id.
 */
package com.ss.android.sdk.article.base.app;

import org.json.JSONObject;

public class JsMessage {
    public String callbackId;
    public String func;
    public JSONObject params;
    public String type;

    protected JsMessage() {
    }
}
