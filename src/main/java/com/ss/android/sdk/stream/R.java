package com.ss.android.sdk.stream;

public final class R {
    public static final class anim {
        public static final int slide_in_bottom = 2130968580;
        public static final int slide_in_left = 2130968585;
        public static final int slide_in_right = 2130968586;
        public static final int slide_in_top = 2130968587;
        public static final int slide_out_bottom = 2130968588;
        public static final int slide_out_left = 2130968593;
        public static final int slide_out_right = 2130968594;
        public static final int slide_out_top = 2130968595;
    }
    public static final class color {
        public static final int bg_full_image = 2131034113;
        public static final int black = 2131034134;
        public static final int browser_fragment_bg = 2131034116;
        public static final int browser_fragment_bg_night = 2131034117;
        public static final int browser_fragment_tool_bar_bg = 2131034118;
        public static final int browser_fragment_tool_bar_border = 2131034119;
        public static final int btn_common_text = 2131034218;
        public static final int btn_common_text_night = 2131034219;
        public static final int darkgray = 2131034129;
        public static final int default_window_bg = 2131034114;
        public static final int default_window_bg_night = 2131034115;
        public static final int detail_title_text_color = 2131034122;
        public static final int detail_title_text_color_night = 2131034123;
        public static final int dimgray = 2131034132;
        public static final int gallery_alpha = 2131034125;
        public static final int gallery_background = 2131034124;
        public static final int gray = 2131034128;
        public static final int lighter_gray = 2131034127;
        public static final int lightgray = 2131034130;
        public static final int night_mode_overlay = 2131034112;
        public static final int pull_to_refresh_label_color = 2131034140;
        public static final int red = 2131034135;
        public static final int sandybrown = 2131034131;
        public static final int sdk_title_backgroundColor = 2131034143;
        public static final int sdk_title_detail_strColor = 2131034142;
        public static final int sdk_title_feed_strColor = 2131034141;
        public static final int silver = 2131034133;
        public static final int simple_333333 = 2131034136;
        public static final int simple_cccccc = 2131034139;
        public static final int simple_eeeeee = 2131034138;
        public static final int title_text_color = 2131034120;
        public static final int title_text_color_night = 2131034121;
        public static final int transparent = 2131034137;
        public static final int white = 2131034126;
    }
    public static final class dimen {
        public static final int shadow_height = 2131165184;
        public static final int title_bar_height = 2131165185;
    }
    public static final class drawable {
        public static final int bg_full_image = 2130837517;
        public static final int bg_titlebar = 2130837525;
        public static final int bg_titlebar_main = 2130837526;
        public static final int bg_titlebar_main_night = 2130837527;
        public static final int bg_titlebar_night = 2130837528;
        public static final int btn_back = 2130837544;
        public static final int btn_back_detail = 2130837545;
        public static final int btn_back_detail_night = 2130837546;
        public static final int btn_back_detail_normal = 2130837547;
        public static final int btn_back_detail_normal_night = 2130837548;
        public static final int btn_back_detail_pressed = 2130837549;
        public static final int btn_back_detail_pressed_night = 2130837550;
        public static final int btn_back_night = 2130837551;
        public static final int btn_back_normal = 2130837552;
        public static final int btn_back_normal_night = 2130837553;
        public static final int btn_back_pressed = 2130837554;
        public static final int btn_back_pressed_night = 2130837555;
        public static final int btn_common = 2130837556;
        public static final int btn_common_night = 2130837557;
        public static final int btn_common_normal = 2130837558;
        public static final int btn_common_normal_night = 2130837559;
        public static final int btn_common_pressed = 2130837560;
        public static final int btn_common_pressed_night = 2130837561;
        public static final int btn_more_title_detail = 2130837563;
        public static final int btn_more_title_detail_night = 2130837564;
        public static final int btn_more_title_detail_normal = 2130837565;
        public static final int btn_more_title_detail_normal_night = 2130837566;
        public static final int btn_more_title_detail_pressed = 2130837567;
        public static final int btn_more_title_detail_pressed_night = 2130837568;
        public static final int btn_titlebar_more = 2130837570;
        public static final int btn_titlebar_refresh = 2130837571;
        public static final int btn_titlebar_search = 2130837572;
        public static final int btn_titlebar_share = 2130837573;
        public static final int detail_bg_titlebar = 2130837607;
        public static final int detail_bg_titlebar_night = 2130837608;
        public static final int ic_download = 2130837626;
        public static final int ic_download_normal = 2130837627;
        public static final int ic_download_pressed = 2130837628;
        public static final int ic_full_image_failed = 2130837629;
        public static final int ic_launcher = 2130837630;
        public static final int ic_titlebar_more_normal = 2130837631;
        public static final int ic_titlebar_more_pressed = 2130837632;
        public static final int ic_titlebar_refresh_normal = 2130837633;
        public static final int ic_titlebar_refresh_pressed = 2130837634;
        public static final int ic_titlebar_search_normal = 2130837635;
        public static final int ic_titlebar_search_pressed = 2130837636;
        public static final int ic_titlebar_share_normal = 2130837637;
        public static final int ic_titlebar_share_pressed = 2130837638;
        public static final int icon = 2130837642;
        public static final int progress_bar = 2130837700;
        public static final int progress_icon = 2130837701;
        public static final int progress_large_holo = 2130837702;
        public static final int refreshicon_loading = 2130837709;
        public static final int spinner_76_inner_holo = 2130837735;
        public static final int spinner_76_outer_holo = 2130837736;
        public static final int status_icon = 2130837737;
        public static final int title_bar_shadow = 2130837745;
    }
    public static final class id {
        public static final int back = 2131361961;
        public static final int browser_fragment = 2131361956;
        public static final int copylink = 2131362191;
        public static final int customview_layout = 2131361960;
        public static final int download = 2131362004;
        public static final int fragment_container = 2131362001;
        public static final int full_image = 2131362006;
        public static final int full_image_root = 2131362002;
        public static final int image_pager = 2131362003;
        public static final int night_mode_overlay = 2131361957;
        public static final int openwithbrowser = 2131362192;
        public static final int page_number = 2131362005;
        public static final int progress = 2131362008;
        public static final int progress_text = 2131362007;
        public static final int refresh = 2131362190;
        public static final int retry = 2131362009;
        public static final int right_progress = 2131361964;
        public static final int right_secend_text = 2131361973;
        public static final int right_text = 2131361963;
        public static final int root_view = 2131361953;
        public static final int ss_htmlprogessbar = 2131361959;
        public static final int ss_webview = 2131361958;
        public static final int swipe_overlay = 2131361955;
        public static final int text = 2131362081;
        public static final int time = 2131362080;
        public static final int title = 2131361962;
        public static final int title_bar = 2131361954;
    }
    public static final class integer {
        public static final int config_slideAnimTime = 2131099648;
    }
    public static final class layout {
        public static final int browser_activity = 2130903071;
        public static final int browser_fragment = 2130903072;
        public static final int browser_title_bar = 2130903073;
        public static final int detail_activity = 2130903078;
        public static final int detail_title_bar = 2130903079;
        public static final int feed_activity = 2130903087;
        public static final int feed_title_bar = 2130903088;
        public static final int fragment_activity = 2130903089;
        public static final int full_image_dlg = 2130903090;
        public static final int full_image_page = 2130903091;
        public static final int notification_text = 2130903110;
        public static final int title_bar = 2130903115;
    }
    public static final class menu {
        public static final int browser_more = 2131427328;
    }
    public static final class string {
        public static final int action_system_share = 2131230766;
        public static final int app_download_link = 2131230764;
        public static final int app_name = 2131230722;
        public static final int app_notify_title = 2131230723;
        public static final int browser_popup_menu_copy_link = 2131230757;
        public static final int browser_popup_menu_open_with_browser = 2131230756;
        public static final int browser_popup_menu_refresh = 2131230758;
        public static final int file_download_confirm = 2131230730;
        public static final int geo_dlg_allow = 2131230748;
        public static final int geo_dlg_disallow = 2131230749;
        public static final int geo_dlg_message = 2131230747;
        public static final int geo_dlg_title = 2131230746;
        public static final int label_back = 2131230724;
        public static final int label_cancel = 2131230731;
        public static final int label_confirm = 2131230732;
        public static final int photo_error_no_camera = 2131230744;
        public static final int photo_error_no_gallery = 2131230743;
        public static final int photo_error_no_photo = 2131230742;
        public static final int photo_error_no_sdcard = 2131230745;
        public static final int retry_large_image = 2131230733;
        public static final int sdk_detail_tile = 2131230761;
        public static final int sdk_stream_title = 2131230760;
        public static final int sdk_title = 2131230762;
        public static final int sdk_title_detail_str = 2131230721;
        public static final int sdk_title_feed_str = 2131230720;
        public static final int share_subject_fmt = 2131230765;
        public static final int ss_error_api_error = 2131230740;
        public static final int ss_error_connect_timeout = 2131230735;
        public static final int ss_error_network_error = 2131230737;
        public static final int ss_error_network_timeout = 2131230736;
        public static final int ss_error_no_connections = 2131230734;
        public static final int ss_error_server_error = 2131230738;
        public static final int ss_error_service_unavailable = 2131230739;
        public static final int ss_error_unknown = 2131230741;
        public static final int ss_title_browser = 2131230755;
        public static final int system_share_fmt = 2131230763;
        public static final int toast_copylink_success = 2131230759;
        public static final int toast_download_app = 2131230729;
        public static final int toast_download_failed = 2131230727;
        public static final int toast_download_not_cached = 2131230725;
        public static final int toast_download_sdcard_unavail = 2131230728;
        public static final int toast_download_successful = 2131230726;
        public static final int webview_download_fail = 2131230753;
        public static final int webview_download_success = 2131230754;
        public static final int webview_save_image = 2131230750;
        public static final int webview_sdcard_not_available = 2131230752;
        public static final int webview_start_download = 2131230751;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int NotificationText = 2131296277;
        public static final int NotificationTitle = 2131296278;
        public static final int Theme_Light = 2131296261;
        public static final int Theme_Light_NoActionBar = 2131296262;
        public static final int Theme_Transparent = 2131296263;
        public static final int back_view = 2131296271;
        public static final int common_button = 2131296268;
        public static final int deail_title_text_style = 2131296265;
        public static final int detail_back_view = 2131296275;
        public static final int detail_title_bar_style = 2131296276;
        public static final int full_image_progress_text = 2131296272;
        public static final int full_image_progressbar = 2131296273;
        public static final int full_image_retry_text = 2131296274;
        public static final int main_title_bar_style = 2131296279;
        public static final int main_title_text_style = 2131296266;
        public static final int night_mode_overlay = 2131296264;
        public static final int sdk_title_bar_button = 2131296270;
        public static final int text_on_button = 2131296267;
        public static final int title_bar_button = 2131296269;
        public static final int title_bar_shadow = 2131296258;
        public static final int title_bar_style = 2131296259;
        public static final int title_text_style = 2131296260;
    }
}
