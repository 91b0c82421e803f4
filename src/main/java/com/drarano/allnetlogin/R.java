package com.drarano.allnetlogin;

public final class R {
    private R() {}

    public static final class color {
        public static final int pns_action_bar_background = 2130968691;
        public static final int unicomsdk_color_bg = 2130968695;
        public static final int unicomsdk_color_black = 2130968696;
        public static final int unicomsdk_color_green = 2130968697;
        public static final int unicomsdk_color_login_bg = 2130968698;
        public static final int unicomsdk_color_login_text = 2130968699;

        private color() {}
    }

    public static final class dimen {
        public static final int pns_action_bar_height = 2131034213;
        public static final int umcsdk_btn_height = 2131034218;
        public static final int umcsdk_capaids_margin = 2131034219;
        public static final int umcsdk_dimen_eight = 2131034220;
        public static final int umcsdk_dimen_fifteen = 2131034221;
        public static final int umcsdk_dimen_ten = 2131034222;
        public static final int umcsdk_dimen_twenty = 2131034223;
        public static final int umcsdk_font_eighteen = 2131034224;
        public static final int umcsdk_font_eleven = 2131034225;
        public static final int umcsdk_font_fourteen = 2131034226;
        public static final int umcsdk_font_seventeen = 2131034227;
        public static final int umcsdk_font_sixteen = 2131034228;
        public static final int umcsdk_font_ten = 2131034229;
        public static final int umcsdk_font_thirteen = 2131034230;
        public static final int umcsdk_font_twenteen = 2131034231;
        public static final int umcsdk_loginbtn_left = 2131034232;
        public static final int umcsdk_loginbtn_margin = 2131034233;
        public static final int umcsdk_min_width = 2131034234;
        public static final int umcsdk_mobilelogo_margin = 2131034235;
        public static final int umcsdk_padding_account = 2131034236;
        public static final int umcsdk_padding_container = 2131034237;
        public static final int umcsdk_server_checkbox_size = 2131034238;
        public static final int umcsdk_server_clause_margin = 2131034239;
        public static final int umcsdk_smscode_login_margin = 2131034240;
        public static final int umcsdk_smscode_margin = 2131034241;
        public static final int umcsdk_title_height = 2131034242;
        public static final int umcsdk_version_margin = 2131034243;
        public static final int unicomsdk_checkbox_size = 2131034244;
        public static final int unicomsdk_dimen_ten = 2131034245;
        public static final int unicomsdk_font_eighteen = 2131034246;
        public static final int unicomsdk_font_eleven = 2131034247;
        public static final int unicomsdk_font_fourteen = 2131034248;
        public static final int unicomsdk_font_seventeen = 2131034249;
        public static final int unicomsdk_font_sixteen = 2131034250;
        public static final int unicomsdk_font_twenteen = 2131034251;
        public static final int unicomsdk_loginbtn_left = 2131034252;
        public static final int unicomsdk_padding_container = 2131034253;

        private dimen() {}
    }

    public static final class drawable {
        public static final int authsdk_bg_loading_dialog = 2131099649;
        public static final int authsdk_checkbox_checked_bg = 2131099650;
        public static final int authsdk_checkbox_uncheck_bg = 2131099651;
        public static final int authsdk_dialog_login_btn_bg = 2131099652;
        public static final int authsdk_dialog_shape_corner = 2131099653;
        public static final int authsdk_load_dot_white = 2131099654;
        public static final int authsdk_return_bg = 2131099655;
        public static final int authsdk_waiting_icon = 2131099656;
        public static final int dialog_loading = 2131099667;
        public static final int loading = 2131099675;
        public static final int mn_auth_defalut_choice = 2131099856;
        public static final int mn_auth_defalut_choice_ = 2131099857;
        public static final int mn_auth_default_login_button_bg = 2131099858;
        public static final int mn_auth_progress_bar = 2131099859;
        public static final int mn_auth_spinner_white = 2131099860;
        public static final int mn_auth_web_retrun = 2131099861;
        public static final int umcsdk_check_image = 2131099963;
        public static final int umcsdk_exception_bg = 2131099964;
        public static final int umcsdk_exception_icon = 2131099965;
        public static final int umcsdk_get_smscode_btn_bg = 2131099966;
        public static final int umcsdk_load_complete_w = 2131099967;
        public static final int umcsdk_load_dot_white = 2131099968;
        public static final int umcsdk_login_btn_bg = 2131099969;
        public static final int umcsdk_login_btn_normal = 2131099970;
        public static final int umcsdk_login_btn_press = 2131099971;
        public static final int umcsdk_login_btn_unable = 2131099972;
        public static final int umcsdk_mobile_logo = 2131099973;
        public static final int umcsdk_return_bg = 2131099974;
        public static final int umcsdk_shape_input = 2131099975;
        public static final int umcsdk_sms_normal = 2131099976;
        public static final int umcsdk_sms_press = 2131099977;
        public static final int umcsdk_sms_unable = 2131099978;
        public static final int umcsdk_toast_bg = 2131099979;
        public static final int umcsdk_uncheck_image = 2131099980;
        public static final int unicomsdk_back = 2131099981;
        public static final int unicomsdk_btn_bg = 2131099982;
        public static final int unicomsdk_btn_normal = 2131099983;
        public static final int unicomsdk_btn_press = 2131099984;
        public static final int unicomsdk_checked = 2131099985;
        public static final int unicomsdk_green_progress = 2131099986;
        public static final int unicomsdk_load_dot_white = 2131099987;
        public static final int unicomsdk_loading = 2131099988;
        public static final int unicomsdk_logo = 2131099989;
        public static final int unicomsdk_shape_bg = 2131099990;
        public static final int unicomsdk_unchecked = 2131099991;

        private drawable() {}
    }

    public static final class id {
        public static final int ProgressBar = 2131165184;
        public static final int authsdk_back_btn = 2131165185;
        public static final int authsdk_checkbox_view = 2131165186;
        public static final int authsdk_iv_loading = 2131165187;
        public static final int authsdk_login_view = 2131165188;
        public static final int authsdk_logorl_view = 2131165189;
        public static final int authsdk_nologobg_view = 2131165190;
        public static final int authsdk_number_view = 2131165191;
        public static final int authsdk_progressBar = 2131165192;
        public static final int authsdk_protocol_view = 2131165193;
        public static final int authsdk_switch_view = 2131165194;
        public static final int authsdk_title_rl = 2131165195;
        public static final int authsdk_title_tv = 2131165196;
        public static final int authsdk_title_view = 2131165197;
        public static final int authsdk_webview = 2131165198;
        public static final int content_layout = 2131165200;
        public static final int getAccessCode = 2131165230;
        public static final int getUserInfo = 2131165231;
        public static final int login = 2131165238;
        public static final int message = 2131165239;
        public static final int output = 2131165529;
        public static final int phoneNumber = 2131165536;
        public static final int pns_nav_return = 2131165537;
        public static final int pns_nav_title = 2131165538;
        public static final int pns_optional_layer_container = 2131165539;
        public static final int pns_protocol_checkbox = 2131165540;
        public static final int pns_protocol_textview = 2131165541;
        public static final int progressbar = 2131165543;
        public static final int title = 2131165559;
        public static final int title_close_iv = 2131165560;
        public static final int title_layout = 2131165561;
        public static final int unicom_service_layout = 2131165566;
        public static final int unicomsdk_btn_loading_animation = 2131165567;
        public static final int unicomsdk_divide_line = 2131165568;
        public static final int unicomsdk_identify_tv = 2131165569;
        public static final int unicomsdk_loading_animation = 2131165570;
        public static final int unicomsdk_loading_txt = 2131165571;
        public static final int unicomsdk_login_agreement = 2131165572;
        public static final int unicomsdk_login_authorized = 2131165573;
        public static final int unicomsdk_login_btn = 2131165574;
        public static final int unicomsdk_login_content = 2131165575;
        public static final int unicomsdk_login_head = 2131165576;
        public static final int unicomsdk_login_sure = 2131165577;
        public static final int unicomsdk_logo_img = 2131165578;
        public static final int unicomsdk_mobile_number = 2131165579;
        public static final int unicomsdk_phone_tv = 2131165580;
        public static final int unicomsdk_quick_login_text = 2131165581;
        public static final int unicomsdk_securityPhone = 2131165582;
        public static final int unicomsdk_service_checkbox = 2131165583;
        public static final int unicomsdk_switch_account = 2131165584;
        public static final int unicomsdk_title_line = 2131165585;
        public static final int unicomsdk_title_name_text = 2131165586;
        public static final int unicomsdk_title_return_button = 2131165587;
        public static final int verify = 2131165605;
        public static final int webview = 2131165607;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131230720;
        public static final int authsdk_dialog_layout = 2131230725;
        public static final int authsdk_loading_dialog_layout = 2131230726;
        public static final int mn_auth_webview_activity = 2131230795;
        public static final int unicomsdk_loading = 2131230798;
        public static final int unicomsdk_login_button = 2131230799;
        public static final int unicomsdk_progressbar = 2131230800;
        public static final int unicomsdk_quick_login = 2131230801;
        public static final int unicomsdk_service_agreement = 2131230802;
        public static final int unicomsdk_title = 2131230803;
        public static final int widget_pns_action_bar = 2131230810;
        public static final int widget_pns_optional_viewgroup = 2131230811;
        public static final int widget_pns_protocol = 2131230812;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int authsdk_app_name = 2131296257;
        public static final int can_not_get_operator_type = 2131296258;
        public static final int channel_init_fail = 2131296260;
        public static final int channel_init_success = 2131296261;
        public static final int get_check_code_token_fail = 2131296280;
        public static final int get_check_code_token_success = 2131296281;
        public static final int get_login_access_code_fail = 2131296282;
        public static final int get_login_access_code_success = 2131296283;
        public static final int get_login_token_fail = 2131296284;
        public static final int get_login_token_success = 2131296285;
        public static final int mn_auth_login_button_text = 2131296590;
        public static final int mn_auth_privacy_and = 2131296591;
        public static final int mn_auth_privacy_and2 = 2131296592;
        public static final int mn_auth_privacy_check_tip = 2131296593;
        public static final int mn_auth_privacy_text = 2131296594;
        public static final int mobile_network_not_enabled = 2131296599;
        public static final int no_available_channel = 2131296605;
        public static final int umcsdk_account_login = 2131296782;
        public static final int umcsdk_account_name = 2131296783;
        public static final int umcsdk_auto_login = 2131296784;
        public static final int umcsdk_auto_login_ing = 2131296785;
        public static final int umcsdk_capability = 2131296786;
        public static final int umcsdk_capaids_text = 2131296787;
        public static final int umcsdk_cmcc_wap = 2131296789;
        public static final int umcsdk_cmcc_wifi = 2131296790;
        public static final int umcsdk_get = 2131296791;
        public static final int umcsdk_get_sms_code = 2131296792;
        public static final int umcsdk_getphonenumber_timeout = 2131296793;
        public static final int umcsdk_getsmscode_failure = 2131296794;
        public static final int umcsdk_hint_passwd = 2131296795;
        public static final int umcsdk_hint_username = 2131296796;
        public static final int umcsdk_local_mobile = 2131296797;
        public static final int umcsdk_login = 2131296798;
        public static final int umcsdk_login_account_info_expire = 2131296799;
        public static final int umcsdk_login_failure = 2131296800;
        public static final int umcsdk_login_ing = 2131296801;
        public static final int umcsdk_login_limit = 2131296802;
        public static final int umcsdk_login_other_number = 2131296803;
        public static final int umcsdk_login_owner_number = 2131296804;
        public static final int umcsdk_login_success = 2131296805;
        public static final int umcsdk_network_error = 2131296806;
        public static final int umcsdk_oauth_version_name = 2131296807;
        public static final int umcsdk_openapi_error = 2131296808;
        public static final int umcsdk_other_wap = 2131296809;
        public static final int umcsdk_other_wifi = 2131296810;
        public static final int umcsdk_permission = 2131296811;
        public static final int umcsdk_permission_no = 2131296812;
        public static final int umcsdk_permission_ok = 2131296813;
        public static final int umcsdk_permission_tips = 2131296814;
        public static final int umcsdk_phonenumber_failure = 2131296815;
        public static final int umcsdk_pref_about = 2131296816;
        public static final int umcsdk_pref_item1 = 2131296817;
        public static final int umcsdk_pref_item2 = 2131296818;
        public static final int umcsdk_pref_value1 = 2131296819;
        public static final int umcsdk_pref_value2 = 2131296820;
        public static final int umcsdk_sms_login = 2131296821;
        public static final int umcsdk_smscode_error = 2131296822;
        public static final int umcsdk_smscode_wait_time = 2131296823;
        public static final int umcsdk_smslogin_failure = 2131296824;
        public static final int umcsdk_sure = 2131296825;
        public static final int umcsdk_switch_account = 2131296826;
        public static final int umcsdk_verify_identity = 2131296827;
        public static final int umcsdk_version_name = 2131296828;
        public static final int unicomsdk_login = 2131296829;
        public static final int unicomsdk_quick_login = 2131296830;

        private string() {}
    }

    public static final class style {
        public static final int AuthDialog = 2131361794;
        public static final int AuthProgressBar = 2131361795;
        public static final int AuthProgressDialog = 2131361796;
        public static final int AuthTheme = 2131361797;
        public static final int authsdk_activity_dialog = 2131361807;
        public static final int authsdk_app_theme = 2131361808;
        public static final int authsdk_dialog = 2131361809;
        public static final int authsdk_loading_dialog = 2131361810;

        private style() {}
    }

    public static final class anim {
        public static final int authsdk_anim_loading = 2130771968;
        public static final int umcsdk_anim_loading = 2130771971;

        private anim() {}
    }
}
