/*
 * Holds the app's fixed configuration: the base server and HTML addresses, relative request paths,
 * a database directory on external storage, SharedPreferences key names and input-checking
 * regexes. The constants that begin with "/" hold only a path, with no host. Every value except
 * isTEST is fixed once, when the class is first loaded.
 */
package com.cmcc.aic.common;

import android.os.Environment;

public class AppCons {

    /**
     * Read only while the class initialises SERVER_URL and HTML_URL, choosing between their two
     * default addresses, so setting it afterwards changes neither. A JVM system property named
     * aic.server.url or aic.html.url, when set, replaces the chosen default.
     */
    public static boolean isTEST = false;

    //服务器地址连接
    public static final String SERVER_URL = System.getProperty("aic.server.url", isTEST ?  "http://203.0.113.49:6507" : "http://203.0.113.184:8080");


    //html服务器地址连接
    public static final String HTML_URL =  System.getProperty("aic.html.url", isTEST ?  "http://203.0.113.49:6287":"http://m.farminfo.example");

    /**
     * A complete address, unlike the path-only constants that follow.
     */
    public static final String JKYS = "http://ty.farminfo.example/theme";
    public static final String Trend = "/api/Price/Trend_1_1";
    public static final String HTQ_WAP = "";

    //sd卡保存数据库的位置
    public static final String DB_FILE_SRC = Environment.getExternalStorageDirectory()+"/AICBSY/DB";

    /**
     * Key names for SharedPreferences entries, kept here so readers and writers use the same
     * spelling.
     */
    public static final String SHARED_PREF_KEY_NEGLECTVERSIONNUM = "neglectVersionNum";

    public static final String SHARED_PREF_KEY_RELEASEVERSIONNUM = "releaseVersionNum";

    /**
     * Paths under /api; each is a relative path, not a full address.
     */
    public static final String URL_FOCUS_PIC = "/api/AdContent/AdContentList";

    public static final String URI_PRICE_LIST = "/api/Price/List";

    /**
     * Unlike the /api paths, this one and the page paths further down (activity, joke, news, topic
     * and HXBao modules) carry no /api prefix.
     */
    public static final String  MY_FEEDBACK_LIST = "/User/MyFeedbackList";
    /**检查版本更新**/
    public static final String URL_VERSION_CHECK = "/api/App/VersionCheck";



    /**查询是否有客服未读信息**/
    public static final String URL_FEEDBACK = "/api/Feedback/UserNotLookCount";

    /**更新缓存**/
    public static final String URL_UPDATE_CACHE = "/api/Version/UpdateCache";

    /**用户登陆**/
    public static final String URL_LOGIN = "/api/User/Login";

    /**修改密码**/
    public static final String URL_CHANGEPASSWORD = "/api/User/ChangePassword";

    /**获取验证码**/
    public static final String URL_REQUESTVERIFY = "/api/VerifyCode/RequestVerify";

    /**是否需要校验**/
    public static final String URL_ISVERIFYBYPHONE = "/api/VerifyCode/RequestVerifyByPhone";

    /**校验验证码**/
    public static final String URL_CHECKVERFY = "/api/VerifyCode/CheckVerify";

    /**用户注册**/
    public static final String URL_REGISTER = "/api/User/Register";

    /**修改个人信息(区域)**/
    public static final String URL_CHANGEREGION = "/api/User/ChangeRegion";

    /**修改个人信息（性别）**/
    public static final String URL_CHANGESEX = "/api/User/ChangeSex";

    /**修改个人信息（昵称）**/
    public static final String URL_CHANGENICKNAME = "/api/User/ChangeNickNameById";

    /**修改个人信息（头像）**/
    public static final String URL_CHANGEICON = "/api/User/ChangeImg";

    /**收藏列表**/
    public static final String URL_COLLECTLIST = "/api/Favorite/UserFavoriteProductList";

    /**移除收藏**/
    public static final String URL_COLLECTDELETE = "/api/Favorite/RemoveUserFavoriteProduct";

    /**收藏**/
    public static final String URL_SAVESPORBY = "/api/Favorite/UserFavoriteSave";

    /**找回密码**/
    public static final String URL_FINDPASSWORD = "/api/User/FindPassword";

    /**供求详情**/
    public static final String URL_PRODUCTDETAIL = "/api/Product/ProductDetailById";

    /**资源－最新的供应、需求列表对象**/
    public static final String URL_PRODUCTLIST = "/api/Product/ProductListTop";

    /**供求分类-树形查询**/
    public static final String URL_PRODUCTTYPELIST = "/api/Product/ProductTypeList";

    /**搜索**/
    public static final String URL_SEARCHLIST = "/api/Product/Search";

    /**获取价格行情类型**/
    public static final String URL_TREND_TYPE = "/api/Price/PricTypeList";

    /**用户提交信息(吐槽新增)**/
    public static final String URL_SAVEJOKE = "/api/Joke/SaveJoke";

    /**在线客服令牌**/
    public static final String URL_SERVICE = "/api/User/CustomerServiceToken";

    /**活动列表**/
    public static final String  ACTIVITY_LIST = "/Activity/List";

    /**意见反馈**/
    public static final String FEEDBACK_ADD = "/User/FeedbackAdd";

    /**吐槽模块**/
    public static final String JOKE_LIST = "/Joke/List";
    /**
     * The joke pages share the /Joke prefix and differ only in the final segment.
     */
    public static final String JOKE_DETAIL = "/Joke/Detail";
    public static final String JOKE_MY_LIST = "/Joke/MyList" ;
    public static final String JOKE_MY_COMMENTLIST = "/Joke/MyCommentList";
    public static final String JOKE_MYHOUSE_LIST = "/Joke/MyHouseList";

    /**新闻模块**/
    public static final String NEWS_LIST = "/News/List";
    /**
     * Named without a module prefix, but it holds the news detail path.
     */
    public static final String DETAIL = "/News/Detail";
    public static final String NEWS_COMMENT_LIST = "/News/CommentList";
    public static final String NEWS_MYHOUSE_LIST = "/News/MyHouseList";

    /**专题模块**/
    public static final String ZHUANTI_DETAIL = "/ZhuanTi/Detail";

    /**华夏宝模块**/
    public static final String HXBAO_INDEX = "/HXBao/Index";
    /**
     * The HXBao pages share the /HXBao prefix, as the news and joke pages share theirs.
     */
    public static final String HXBAO_EXERCISES = "/HXBao/Exercises";
    public static final String HXBAO_MYTEST_LIST = "/HXBao/MyTestList";
    public static final String HXBAO_MYHOUSE_LIST = "/HXBao/MyHouseList";

    /**首页一级菜单栏目**/
    public static final String URL_APPMODULE = "/api/AppModule/List";

    /**校验手机号正则**/
    public static final String MOBOLE_PHONE_NUMBER = "^13[4-9]\\d{8}$|^15[012789]\\d{8}$|^18[23478]\\d{8}$|^147\\d{8}$";

    /**判断输入的是否为数字、字母正则 **/
    public static final String YANZHENG = "^[A-Za-z0-9]+$";

    /** 手机号码的正则表达式 */
    public static final String mCMCCTelRegExp = "1[0-9]{10}";
}
