/*
 * Provides a CommonDependency object even when no implementation can be loaded. The static block
 * tries once, when the class loads, to create an implementation from a class name. getDependency
 * returns a new dynamic proxy on each call, and DependencyInvocationHandler forwards its calls to
 * that instance when one was loaded.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.common.app.CommonDependency;
import com.ss.android.common.util.AppLog;
import com.ss.android.common.util.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class CommonDependencyManager {
    static CommonDependency dependency;
    private static InvocationHandler proxyHandler;

    static {
        dependency = null;
        if (ReflectUtils.classExists("com.ss.android.sdk.common.a")) {
            try {
                Object instance = Class.forName("com.ss.android.sdk.common.a").newInstance();
                // An object that is not a CommonDependency leaves dependency null without logging;
                // errors while loading are logged, not thrown.
                if (instance instanceof CommonDependency) {
                    dependency = (CommonDependency) instance;
                }
            } catch (Throwable e) {
                AppLog.warn("CommonDependencyManager", "load CommonDependencyHandler exception: " + e);
            }
        }
        proxyHandler = new DependencyInvocationHandler();
    }

    public static CommonDependency getDependency() {
        return (CommonDependency) Proxy.newProxyInstance(CommonDependencyManager.class.getClassLoader(), new Class[]{CommonDependency.class}, proxyHandler);
    }
}
