/*
 * Calls WebView pause/resume and the zoom-control setting in a way that works across SDK levels.
 * From Honeycomb on, calls go directly through WebViewHoneycomb. Below it, pause and resume are
 * looked up by reflection on first use and cached in static fields, and the zoom setting is
 * skipped. Errors from lookup or invocation are swallowed, so a call may silently do nothing.
 */
package com.ss.android.common.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewCompat
{
    static Method pauseMethod;
    static Method resumeMethod;
    
    static boolean reflectionInitialized = false;
    
    private static void initReflection()
    {
        if ( reflectionInitialized )
            return;
        
        // The flag is set before the lookup so a failed lookup is not retried; the Method fields
        // then stay null and later calls do nothing.
        reflectionInitialized = true;
        
        try {
            pauseMethod = WebView.class.getMethod("onPause", (Class[])null);
            resumeMethod = WebView.class.getMethod("onResume", (Class[])null);
        } catch (Exception ex) {
            // expected
        }
    }
    
    public static void setDisplayZoomControls(WebSettings settings, boolean display)
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            WebViewHoneycomb.setDisplayZoomControls(settings, display);
        } else {
            // no impl
        }
    }

    public static void pauseWebView(WebView webView)
    {
        if ( webView == null )
            return;
        
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            WebViewHoneycomb.pauseWebView(webView);
        } else {
            initReflection();
            
            if ( pauseMethod != null ) {
                try { pauseMethod.invoke(webView, (Object[])null); } catch(Exception ex) { }
            }
        }
    }
    
    
    public static void resumeWebView(WebView webView)
    {
        if ( webView == null )
            return;
        
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            WebViewHoneycomb.resumeWebView(webView);
        } else {
            initReflection();
            
            if ( resumeMethod != null ) {
                try { resumeMethod.invoke(webView, (Object[])null); } catch(Exception ex) { }
            }
        }
    }
}
