/*
 * Builds the common query string of the SDK's requests and reports the kind of connection.
 * appendCommonParams merges, in order, the params provider's auth pairs, its config map, and the
 * app info's version code and device id into one ordered map. A name already set keeps its value;
 * the pairs are then appended to the url.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ss.android.common.AppInfoProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class NetworkUtils {
    private static NetworkParamsProvider sParamsProvider;
    private static AppInfoProvider sAppInfoProvider;

    public static void setParamsProvider(NetworkParamsProvider provider) {
        sParamsProvider = provider;
    }

    public static void setAppInfoProvider(AppInfoProvider provider) {
        sAppInfoProvider = provider;
    }

    /**
     * Appends the common query parameters to the url: the client's credentials, the common
     * configuration and the app's version and device id. Starts the query with "?" unless the
     * url already has one; the first value given for a name wins.
     */
    public static void appendCommonParams(StringBuilder url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        NetworkParamsProvider provider = sParamsProvider;
        if (provider != null) {
            List pairs = new ArrayList();
            provider.addAuthParams(pairs);
            for (Object o : pairs) {
                // Each element is cast to NameValuePair, so the provider must add only those.
                NameValuePair pair = (NameValuePair) o;
                params.put(pair.getName(), pair.getValue());
            }
            Map<String, String> config = new LinkedHashMap<String, String>();
            provider.applyConfig(config);
            for (Map.Entry<String, String> entry : config.entrySet()) {
                // Config values fill only names the auth pairs left unset. For example, auth
                // client_key=a and config client_key=b gives client_key=a.
                if (!params.containsKey(entry.getKey()))
                    params.put(entry.getKey(), entry.getValue());
            }
        }
        AppInfoProvider appInfo = sAppInfoProvider;
        if (appInfo != null) {
            if (!params.containsKey("version_code"))
                params.put("version_code", String.valueOf(appInfo.getVersionCode()));
            // An empty device id from the app info is left out rather than sent as an empty value.
            if (!params.containsKey("device_id") && !StringUtils.isEmpty(appInfo.getDeviceId()))
                params.put("device_id", appInfo.getDeviceId());
        }
        // Decided once from the url as given; after the first appended pair, every later one uses
        // '&'. For example, "/feed?x=1" plus version_code 5 ends "/feed?x=1&version_code=5".
        boolean hasQuery = url.indexOf("?") >= 0;
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // A null value skips the pair entirely, so no bare "name=" is written.
            if (entry.getValue() == null)
                continue;
            url.append(hasQuery ? '&' : '?');
            hasQuery = true;
            url.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
    }

    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one not available, counts as NONE, and so does any exception
            // below, such as a missing permission.
            if (info == null || !info.isAvailable())
                return NetworkType.NONE;
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return NetworkType.WIFI;
            // Every connected type other than Wi-Fi is reported as MOBILE.
            return NetworkType.MOBILE;
        } catch (Exception e) {
            return NetworkType.NONE;
        }
    }

    public static String getNetworkTypeName(NetworkType type) {
        switch (type) {
            case WIFI:
                return "WIFI";
            case MOBILE:
                return "MOBILE";
            default:
                return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NONE;
    }
}
