package com.ss.android.common.auth;

import android.content.Context;

import com.ss.android.common.config.ApiConfig;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.StringUtils;

import java.util.Map;

/**
 * The client's credentials and the ids the stream service gave this install, read from the
 * multi-process settings so every process sees the same; "" while unknown.
 */
public class AuthInfo {

    private static String get(String key) {
        Context context = ApiConfig.getContext();
        // Before the SDK has started there is no context, so every id reads as empty.
        if (context == null)
            return "";
        try {
            String value = MultiProcessSharedProvider.getInstance(context).getString(key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientKey() {
        return get("client_key");
    }

    public static String getDeviceId() {
        return get("device_id");
    }

    public static String getInstallId() {
        return get("install_id");
    }

    public static String getAccessToken() {
        return get("access_token");
    }

    public static String getAppId() {
        return get("app_id");
    }

    /**
     * The stored push setting, or the given default when none is stored.
     */
    public static String getPushSetting(int defValue) {
        String value = get("allow_push_service");
        // An empty stored value also yields the default, e.g. a default of 1 gives "1".
        return StringUtils.isEmpty(value) ? String.valueOf(defValue) : value;
    }

    /**
     * Puts the client key and the install's ids, each only when known.
     */
    public static void putCommonParams(Map<String, String> params) {
        putIfSet(params, "client_key", getClientKey());
        putIfSet(params, "device_id", getDeviceId());
        putIfSet(params, "iid", getInstallId());
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        // Empty ids are left out, so the map never carries a name with no value.
        if (!StringUtils.isEmpty(value))
            params.put(key, value);
    }
}
