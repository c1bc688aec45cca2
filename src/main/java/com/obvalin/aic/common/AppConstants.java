/*
 * Shared constants: a storage path, phone and email patterns, request field values, preference
 * keys, broadcast actions, the database name and keys for intent extras.
 */
package com.obvalin.aic.common;

import android.os.Environment;

public class AppConstants {
    /**
     * 临时插件文件存放地址
     */
    public static final String PLUGIN_TEMP_FILE_SRC=Environment.getExternalStorageDirectory()+"/RURALITYS/PLUGIN";

    public static final String SSMS_ORIGINATING_ADDRESS = "10658098"; // 短信期望发送号码
    /**
     * Allows only 11-digit numbers whose first three digits fall in the listed sets; 13812345678
     * matches, while 13312345678 fails because 133 is outside 13[4-9] and the other prefixes.
     */
    public static final String mCMCCTelRegExp = "^13[4-9]\\d{8}$|^15[012789]\\d{8}$|^18[23478]\\d{8}$|^147\\d{8}$"; // 正则表达式
    public static final String mobileRegExp = "^(((13[0-9])|(15[0-9])|(18[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$"; // 手机或固话号码
    public static final String mEmailRegExp = "^[a-z0-9A-Z_]+@[a-z0-9A-Z_]+\\.[a-zA-Z]{2,}$"; // 邮箱地址
    public static final String mSpecialCharRegExp = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）—|{}【】‘；：”“'。，、？]"; // 特殊字符
    public static final String mRequestBodyIntVer = "v1.0"; // requestBody部分的接口
    public static final String mRequestHeaderAppInfoAppCode = "AIC"; // requestHead部分的appinfo部分的AppCode字段
    public static final String mRequestBodyTestFlag = "1";// 测试标识
    public static final String SHARED_PREF_FILE_NAME = "aic_shared";
    public static final String SHARED_PREF_KEY_UUID = "uuid";
    public static final String SHARED_PREF_KEY_USERID = "userId";

    public static final String ACTION_LOGIN = "obvalin.action.login";
    public static final String ACTION_UPDATE_APP = "obvalin.action.updateapp";
    public static final String ACTION_NEW_VERSION = "action new version"; // 用于更新版本

    public static final String DATABASE_NAME = "obvalin_aic3.0.db";

    // 故障报修发布信息ID
    public static final String MS_PUBLISH_ID = "ms_publish_id";
    public static final String MS_PUBLISH_CATEGORYNAME = "ms_publish_categoryName";

    // 报修详情跳转到配对列表页面的参数
    public static final String MS_PAIR_Page = "ms_pair_page";
    public static final String MS_PAIR_TYPID = "ms_pair_typeId";
    public static final String MS_PAIR_REGIONID = "ms_pair_regionId";
    public static final String MS_PAIR_NAME = "ms_pair_name";

    // 筛选栏的price、city、从拍区域传过来的区域值
    public static final String SCREEN_CITY_PQ_DISTRICT = "price_district";
}
