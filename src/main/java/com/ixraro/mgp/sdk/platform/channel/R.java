package com.ixraro.mgp.sdk.platform.channel;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int mgp_day_of_week = 2130837504;
        public static final int mgp_order_state_color = 2130837505;
        public static final int mgp_order_state_value = 2130837506;

        private array() {
        }
    }

    public static final class anim {
        public static final int authsdk_anim_loading = 2130771968;
        public static final int umcsdk_anim_loading = 2130771971;

        private anim() {
        }
    }

    public static final class attr {
        public static final int isAutoLoadOnBottom = 2130903040;
        public static final int isOpenDropDown = 2130903041;
        public static final int isOpenLoadMore = 2130903042;
        public static final int mgp_big_color = 2130903043;
        public static final int mgp_big_radius = 2130903044;
        public static final int mgp_left_btn_src = 2130903045;
        public static final int mgp_right_btn_src = 2130903046;
        public static final int mgp_small_color = 2130903047;
        public static final int mgp_small_radius = 2130903048;
        public static final int mgp_text = 2130903049;

        private attr() {
        }
    }

    public static final class color {
        public static final int mgp_black = 2130968645;
        public static final int mgp_gray = 2130968650;
        public static final int mgp_net_error_tv_color1 = 2130968653;
        public static final int mgp_order_item_price = 2130968656;
        public static final int mgp_refresh_btn_text_xbg = 2130968660;
        public static final int mgp_sdk_color = 2130968678;
        public static final int other_mgp_acc_authention_chs = 2130968685;
        public static final int other_mgp_acc_black = 2130968686;
        public static final int other_mgp_acc_light_balck = 2130968687;
        public static final int other_mgp_authentication_color = 2130968688;
        public static final int other_mgp_sdk_auth_go_pressed = 2130968689;
        public static final int other_mgp_sdk_auth_light_blue = 2130968690;
        public static final int pns_action_bar_background = 2130968691;
        public static final int unicomsdk_color_bg = 2130968695;
        public static final int unicomsdk_color_black = 2130968696;
        public static final int unicomsdk_color_green = 2130968697;
        public static final int unicomsdk_color_login_bg = 2130968698;
        public static final int unicomsdk_color_login_text = 2130968699;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mgp_list_item_triangle_margin_bottom = 2131034168;
        public static final int mgp_list_line_margin_left = 2131034169;
        public static final int mgp_list_line_margin_left_land = 2131034170;
        public static final int mgp_list_line_time_tv_min_width = 2131034171;
        public static final int mgp_net_error_btn_margin_top = 2131034172;
        public static final int mgp_net_error_btn_padding_left_right = 2131034173;
        public static final int mgp_net_error_btn_padding_top_bottom = 2131034174;
        public static final int mgp_net_error_tv1_margin_top = 2131034175;
        public static final int mgp_net_error_tv2_margin_top = 2131034176;
        public static final int mgp_order_item_state_dot_big_radius = 2131034177;
        public static final int mgp_order_item_state_dot_size = 2131034178;
        public static final int mgp_order_item_state_dot_small_radius = 2131034179;
        public static final int mgp_order_item_time_margin_left = 2131034180;
        public static final int mgp_order_item_time_margin_rigth = 2131034181;
        public static final int mgp_payment_order_state_height = 2131034182;
        public static final int mgp_payment_order_state_width = 2131034183;
        public static final int mgp_text_max = 2131034196;
        public static final int mgp_text_mid = 2131034197;
        public static final int mgp_text_small = 2131034198;
        public static final int mgp_text_small_up = 2131034199;
        public static final int mgp_text_title_center = 2131034200;
        public static final int mgp_text_title_left_and_right = 2131034201;
        public static final int mgp_text_ultra_small = 2131034202;
        public static final int other_mgp_acc_sdk_2_0_dialog_root_layout_height = 2131034207;
        public static final int other_mgp_acc_sdk_2_0_dialog_root_layout_width = 2131034208;
        public static final int other_mgp_auth_edit = 2131034209;
        public static final int other_mgp_auth_releatelayout = 2131034210;
        public static final int other_mgp_auth_text = 2131034211;
        public static final int other_mgp_auth_text_size = 2131034212;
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
        public static final int update_confirm_btn_corners = 2131034254;
        public static final int update_net_error_btn_margin_top = 2131034255;
        public static final int update_net_error_btn_padding_left_right = 2131034256;
        public static final int update_net_error_btn_padding_top_bottom = 2131034257;
        public static final int update_net_error_tv1_margin_top = 2131034258;
        public static final int update_net_error_tv2_margin_top = 2131034259;
        public static final int update_sdk_2_0_dialog_root_layout_width = 2131034260;
        public static final int update_sdk_2_0_update_dialog_root_layout_height = 2131034261;
        public static final int update_text_max = 2131034262;
        public static final int update_text_mid = 2131034263;
        public static final int update_text_small = 2131034264;
        public static final int update_text_small_up = 2131034265;
        public static final int update_text_title_center = 2131034266;
        public static final int update_text_title_left_and_right = 2131034267;
        public static final int update_text_ultra_small = 2131034268;
        public static final int update_title_height = 2131034269;
        public static final int update_title_layout_height = 2131034270;
        public static final int update_title_paddingLeft_and_right = 2131034271;

        private dimen() {
        }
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
        public static final int common_dialog_bg = 2131099658;
        public static final int dialog_loading = 2131099667;
        public static final int ic_mgp_charge_record_item_date_bg = 2131099671;
        public static final int ic_mgp_common_list_triangle = 2131099672;
        public static final int loading = 2131099675;
        public static final int mgp_back_btn_xbg = 2131099676;
        public static final int mgp_common_back = 2131099678;
        public static final int mgp_common_drop_down_list_arrow = 2131099679;
        public static final int mgp_common_net_error_pic = 2131099680;
        public static final int mgp_common_net_error_refresh = 2131099681;
        public static final int mgp_common_null_data = 2131099682;
        public static final int mgp_sdk_auth_go_commit_bg_pressed = 2131099842;
        public static final int mgp_sdk_auth_go_commit_normal = 2131099843;
        public static final int mgp_sdk_auth_tv_normal = 2131099845;
        public static final int mgp_sdk_auth_tv_pressed = 2131099846;
        public static final int mgp_sdk_baas_loading = 2131099847;
        public static final int mgp_sdk_baas_loading_bg = 2131099848;
        public static final int mgp_sdk_baas_progressstyle = 2131099849;
        public static final int mgp_sdk_common_dialog_left_selector = 2131099851;
        public static final int mgp_sdk_common_dialog_right_selector = 2131099852;
        public static final int mn_auth_defalut_choice = 2131099856;
        public static final int mn_auth_defalut_choice_ = 2131099857;
        public static final int mn_auth_default_login_button_bg = 2131099858;
        public static final int mn_auth_progress_bar = 2131099859;
        public static final int mn_auth_spinner_white = 2131099860;
        public static final int mn_auth_web_retrun = 2131099861;
        public static final int other_mgp_sdk_2_0_dialog_account_and_password_et_xbg = 2131099865;
        public static final int other_mgp_sdk_2_0_dialog_close_after = 2131099866;
        public static final int other_mgp_sdk_2_0_dialog_close_before = 2131099867;
        public static final int other_mgp_sdk_2_0_dialog_close_btn_xbg = 2131099868;
        public static final int other_mgp_sdk_2_0_dialog_fillet = 2131099869;
        public static final int other_mgp_sdk_auth_go_commit_selector = 2131099870;
        public static final int other_mgp_sdk_identify_code_normal = 2131099871;
        public static final int other_mgp_sdk_identify_code_pressed = 2131099872;
        public static final int permission_sdk_1_0_dialog_fillet = 2131099873;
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
        public static final int update_game_update_download_btn_text_xbg = 2131099992;
        public static final int update_game_update_download_btn_xbg = 2131099993;
        public static final int update_sdk_2_0_dialog_fillet = 2131099994;
        public static final int update_sdk_2_0_dialog_update_force_btn_xbg = 2131099995;
        public static final int update_sdk_2_0_dialog_update_nexttime_btn_xbg = 2131099996;
        public static final int update_sdk_2_0_dialog_update_rightnow_btn_xbg = 2131099997;
        public static final int update_update_download_progressbar_round = 2131099998;

        private drawable() {
        }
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
        public static final int drop_down_list_footer_button = 2131165227;
        public static final int drop_down_list_footer_pb = 2131165228;
        public static final int getAccessCode = 2131165230;
        public static final int getUserInfo = 2131165231;
        public static final int login = 2131165238;
        public static final int message = 2131165239;
        public static final int mgp_auth_cd_card_title = 2131165240;
        public static final int mgp_auth_cdcard_edv = 2131165241;
        public static final int mgp_auth_cdcard_tv = 2131165242;
        public static final int mgp_auth_go_on_tv = 2131165243;
        public static final int mgp_auth_name_edv = 2131165244;
        public static final int mgp_auth_name_ll = 2131165245;
        public static final int mgp_auth_name_tv = 2131165246;
        public static final int mgp_auth_phone_num_edv = 2131165247;
        public static final int mgp_auth_phone_num_ll = 2131165248;
        public static final int mgp_auth_phone_num_tv = 2131165249;
        public static final int mgp_auth_phone_title = 2131165250;
        public static final int mgp_auth_rl_cdcard = 2131165251;
        public static final int mgp_auth_rl_phone = 2131165252;
        public static final int mgp_auth_verification_code_edv = 2131165253;
        public static final int mgp_auth_verification_code_tv = 2131165254;
        public static final int mgp_authention_close_ImageButton = 2131165255;
        public static final int mgp_authention_titile_text = 2131165256;
        public static final int mgp_charge_empty_ll = 2131165257;
        public static final int mgp_charge_recorder_empty_iv = 2131165258;
        public static final int mgp_charge_recorder_empty_ll = 2131165259;
        public static final int mgp_charge_recorder_item_date_tv = 2131165260;
        public static final int mgp_charge_recorder_item_id_tv1 = 2131165261;
        public static final int mgp_charge_recorder_item_id_tv2 = 2131165262;
        public static final int mgp_charge_recorder_item_name_tv = 2131165263;
        public static final int mgp_charge_recorder_item_price_tv = 2131165264;
        public static final int mgp_charge_recorder_item_state_dot_view = 2131165265;
        public static final int mgp_charge_recorder_item_time_tv = 2131165266;
        public static final int mgp_charge_recorder_item_triangle_iv = 2131165267;
        public static final int mgp_charge_recorder_line = 2131165268;
        public static final int mgp_charge_recorder_lv = 2131165269;
        public static final int mgp_charge_recorder_net_error = 2131165270;
        public static final int mgp_charge_recorder_state_view = 2131165271;
        public static final int mgp_drop_down_list_footer_loading = 2131165278;
        public static final int mgp_drop_down_list_header_default_text = 2131165279;
        public static final int mgp_drop_down_list_header_default_text_layout = 2131165280;
        public static final int mgp_drop_down_list_header_image = 2131165281;
        public static final int mgp_drop_down_list_header_progress_bar = 2131165282;
        public static final int mgp_drop_down_list_header_second_text = 2131165283;
        public static final int mgp_pull_fresh_ll = 2131165335;
        public static final int mgp_sdk_authention_send_phone_num_tv = 2131165512;
        public static final int mgp_sdk_baas_progress = 2131165513;
        public static final int mgp_sdk_baas_progress_tv = 2131165514;
        public static final int mgp_title_left_ibtn = 2131165521;
        public static final int mgp_title_tv = 2131165523;
        public static final int no = 2131165528;
        public static final int output = 2131165529;
        public static final int payment_title = 2131165531;
        public static final int permission_sdk_cancel = 2131165532;
        public static final int permission_sdk_message = 2131165533;
        public static final int permission_sdk_settings = 2131165534;
        public static final int permission_sdk_title = 2131165535;
        public static final int phoneNumber = 2131165536;
        public static final int pns_nav_return = 2131165537;
        public static final int pns_nav_title = 2131165538;
        public static final int pns_optional_layer_container = 2131165539;
        public static final int pns_protocol_checkbox = 2131165540;
        public static final int pns_protocol_textview = 2131165541;
        public static final int progressbar = 2131165543;
        public static final int pull_fresh_arrowiv = 2131165544;
        public static final int pull_fresh_pb = 2131165545;
        public static final int pull_fresh_timetv = 2131165546;
        public static final int pull_fresh_tipstv = 2131165547;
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
        public static final int update_update_desc_txt_tv = 2131165588;
        public static final int update_update_download_cancel_btn_ll = 2131165589;
        public static final int update_update_download_confirm_btn_ll = 2131165590;
        public static final int update_update_download_operatios_btn = 2131165591;
        public static final int update_update_download_percent_txt_tv = 2131165592;
        public static final int update_update_download_progress_bar = 2131165593;
        public static final int update_update_force_desc_txt_tv = 2131165594;
        public static final int update_update_force_immediately_btn_ll = 2131165595;
        public static final int update_update_force_title_txt_tv = 2131165596;
        public static final int update_update_neterror_retry_btn_ll = 2131165597;
        public static final int update_update_no_force_cancel_btn_ll = 2131165598;
        public static final int update_update_no_force_immediately_btn_ll = 2131165599;
        public static final int update_update_no_force_nexttime_btn_ll = 2131165600;
        public static final int update_update_not_force_desc_tv = 2131165601;
        public static final int update_update_not_force_title_tv = 2131165602;
        public static final int update_update_spacenotenough_retry_btn_ll = 2131165603;
        public static final int update_update_title_txt_tv = 2131165604;
        public static final int verify = 2131165605;
        public static final int webview = 2131165607;
        public static final int yes = 2131165608;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131230720;
        public static final int authsdk_dialog_layout = 2131230725;
        public static final int authsdk_loading_dialog_layout = 2131230726;
        public static final int chang_you_authention_dialog = 2131230727;
        public static final int mgp_charge_recorder = 2131230731;
        public static final int mgp_charge_recorder_item = 2131230732;
        public static final int mgp_drop_down_list_footer = 2131230733;
        public static final int mgp_drop_down_list_header = 2131230734;
        public static final int mgp_pull_fresh_head = 2131230737;
        public static final int mgp_sdk_baas_progress_dialog = 2131230791;
        public static final int mgp_sdk_common_dialog = 2131230792;
        public static final int mgp_sdk_platform_title = 2131230794;
        public static final int mn_auth_webview_activity = 2131230795;
        public static final int permission_sdk_1_0_custom_dialog = 2131230797;
        public static final int unicomsdk_loading = 2131230798;
        public static final int unicomsdk_login_button = 2131230799;
        public static final int unicomsdk_progressbar = 2131230800;
        public static final int unicomsdk_quick_login = 2131230801;
        public static final int unicomsdk_service_agreement = 2131230802;
        public static final int unicomsdk_title = 2131230803;
        public static final int update_sdk_2_0_dialog_update_download = 2131230804;
        public static final int update_sdk_2_0_dialog_update_force_notice = 2131230805;
        public static final int update_sdk_2_0_dialog_update_neterror = 2131230806;
        public static final int update_sdk_2_0_dialog_update_not_force_notice = 2131230807;
        public static final int update_sdk_2_0_dialog_update_space_not_enough = 2131230808;
        public static final int update_sdk_2_0_dialog_update_wifi_notice = 2131230809;
        public static final int widget_pns_action_bar = 2131230810;
        public static final int widget_pns_optional_viewgroup = 2131230811;
        public static final int widget_pns_protocol = 2131230812;

        private layout() {
        }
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
        public static final int mgp_back_game = 2131296303;
        public static final int mgp_cancel = 2131296304;
        public static final int mgp_comitting = 2131296305;
        public static final int mgp_drop_down_list_footer_default_text = 2131296306;
        public static final int mgp_drop_down_list_footer_loading_text = 2131296307;
        public static final int mgp_drop_down_list_footer_no_more_text = 2131296308;
        public static final int mgp_drop_down_list_header_loading_text = 2131296309;
        public static final int mgp_drop_down_list_header_pull_text = 2131296310;
        public static final int mgp_drop_down_list_header_release_text = 2131296311;
        public static final int mgp_loading = 2131296316;
        public static final int mgp_net_error_hint = 2131296317;
        public static final int mgp_net_error_hint1 = 2131296318;
        public static final int mgp_net_error_hint2 = 2131296319;
        public static final int mgp_ok = 2131296320;
        public static final int mgp_order_date = 2131296321;
        public static final int mgp_order_day_of_week = 2131296322;
        public static final int mgp_order_empty_hint = 2131296323;
        public static final int mgp_order_goods_name = 2131296324;
        public static final int mgp_order_id = 2131296325;
        public static final int mgp_order_price = 2131296326;
        public static final int mgp_paying = 2131296328;
        public static final int mgp_payment_tv_payrecord = 2131296330;
        public static final int mgp_pull_to_refresh_update_time = 2131296388;
        public static final int mgp_refresh = 2131296389;
        public static final int mgp_register_auth_phone_code = 2131296390;
        public static final int mgp_register_auth_phone_num = 2131296391;
        public static final int mgp_registering = 2131296392;
        public static final int mgp_sdk_authention_phone_num = 2131296582;
        public static final int mgp_sdk_authention_phone_num_error = 2131296583;
        public static final int mn_auth_login_button_text = 2131296590;
        public static final int mn_auth_privacy_and = 2131296591;
        public static final int mn_auth_privacy_and2 = 2131296592;
        public static final int mn_auth_privacy_check_tip = 2131296593;
        public static final int mn_auth_privacy_text = 2131296594;
        public static final int mobile_network_not_enabled = 2131296599;
        public static final int new_mgp_name_hint = 2131296600;
        public static final int new_mgp_record_date = 2131296601;
        public static final int new_mgp_record_id_hint = 2131296602;
        public static final int new_mgp_record_name = 2131296603;
        public static final int new_mgp_record_price = 2131296604;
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
        public static final int update_game_pre_update_complete_info_txt = 2131296831;
        public static final int update_game_pre_update_info_txt = 2131296832;
        public static final int update_game_update_cancel = 2131296833;
        public static final int update_game_update_download_pause = 2131296834;
        public static final int update_game_update_download_resume = 2131296835;
        public static final int update_game_update_force = 2131296836;
        public static final int update_game_update_force_update_btn_txt = 2131296837;
        public static final int update_game_update_info = 2131296838;
        public static final int update_game_update_info_txt = 2131296839;
        public static final int update_game_update_net_error = 2131296840;
        public static final int update_game_update_not_force = 2131296841;
        public static final int update_game_update_not_force_next_btn_txt = 2131296842;
        public static final int update_game_update_not_force_update_btn_txt = 2131296843;
        public static final int update_game_update_retry = 2131296844;
        public static final int update_game_update_space_not_enough = 2131296845;
        public static final int update_game_update_sure = 2131296846;
        public static final int update_game_update_title = 2131296847;
        public static final int update_loading = 2131296848;

        private string() {
        }
    }

    public static final class style {
        public static final int AuthDialog = 2131361794;
        public static final int AuthProgressBar = 2131361795;
        public static final int AuthProgressDialog = 2131361796;
        public static final int AuthTheme = 2131361797;
        public static final int CommonDialog = 2131361799;
        public static final int MGP_Baas_Dialog = 2131361803;
        public static final int ProgressBarStyle = 2131361804;
        public static final int authsdk_activity_dialog = 2131361807;
        public static final int authsdk_app_theme = 2131361808;
        public static final int authsdk_dialog = 2131361809;
        public static final int authsdk_loading_dialog = 2131361810;
        public static final int ixraro_no_title_style = 2131361811;
        public static final int mgp_charge_recorder_item_tv = 2131361815;
        public static final int mgp_onlineserver_custom_dialog_style = 2131361816;
        public static final int mgp_sdk_4_0_dialog_fragment_navigationBarColor_style = 2131361835;
        public static final int other_mgp_sdk_2_0_dialog_EditText_style = 2131361848;
        public static final int other_mgp_sdk_2_0_dialog_root_layout_style = 2131361849;
        public static final int permission_custom_dialog_tran = 2131361850;
        public static final int update_sdk_2_0_update_dialog_root_layout_style = 2131361851;
        public static final int update_sdk_2_0_update_mian_dialog = 2131361852;

        private style() {
        }
    }

    public static final class styleable {
        public static final int mgp_charge_record_dot_mgp_big_color = 0;
        public static final int mgp_charge_record_dot_mgp_big_radius = 1;
        public static final int mgp_charge_record_dot_mgp_small_color = 2;
        public static final int mgp_charge_record_dot_mgp_small_radius = 3;
        public static final int mgp_drop_down_list_attr_isAutoLoadOnBottom = 0;
        public static final int mgp_drop_down_list_attr_isOpenDropDown = 1;
        public static final int mgp_drop_down_list_attr_isOpenLoadMore = 2;
        public static final int title_mgp_left_btn_src = 0;
        public static final int title_mgp_right_btn_src = 1;
        public static final int title_mgp_text = 2;
        public static final int[] mgp_charge_record_dot = {R.attr.mgp_big_color, R.attr.mgp_big_radius, R.attr.mgp_small_color, R.attr.mgp_small_radius};
        public static final int[] mgp_drop_down_list_attr = {R.attr.isAutoLoadOnBottom, R.attr.isOpenDropDown, R.attr.isOpenLoadMore};
        public static final int[] title = {R.attr.mgp_left_btn_src, R.attr.mgp_right_btn_src, R.attr.mgp_text};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131492865;
        public static final int update_cyou_files_paths = 2131492867;

        private xml() {
        }
    }
}
