/*
 * Callback that receives a result as an integer code plus an untyped payload whose meaning the
 * caller defines.
 */
package com.ss.android.common.util;

public interface ResultCallback
{
    public void onResult(int what, Object data);
}
