package com.cmcc.aic.utils;

/**
 * 偏好设置工具。目前只作为MainActivity中的字段类型，设置直接通过"aic_login"的SharedPreferences读写。
 */
public class PreferencesUtil {
}
