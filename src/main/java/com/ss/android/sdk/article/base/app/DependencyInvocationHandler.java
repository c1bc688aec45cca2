/*
 * Forwards each call on the CommonDependency proxy to the loaded implementation, and returns null
 * when none was loaded or the call throws.
 */
package com.ss.android.sdk.article.base.app;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class DependencyInvocationHandler implements InvocationHandler {
    DependencyInvocationHandler() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        if (CommonDependencyManager.dependency != null) {
            try {
                result = method.invoke(CommonDependencyManager.dependency, args);
            } catch (Throwable th) {
            }
        }
        return result;
    }
}
