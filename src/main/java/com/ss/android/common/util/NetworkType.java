/*
 * The connection kinds NetworkUtils reports; NONE also covers failed lookups.
 */
package com.ss.android.common.util;

public enum NetworkType {
    NONE,

    MOBILE,

    WIFI
}
