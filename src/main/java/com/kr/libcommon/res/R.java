package com.kr.libcommon.res;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int country_codes = 2130903041;
        public static int preferences_front_light_options = 2130903060;
        public static int preferences_front_light_values = 2130903061;
    }

    public static final class attr {
        private attr() {
        }

        public static int fb_borderColor = 2130968807;
        public static int fb_borderWidth = 2130968808;
        public static int fb_defaultColor = 2130968809;
        public static int fb_disabledBorderColor = 2130968810;
        public static int fb_disabledColor = 2130968811;
        public static int fb_disabledTextColor = 2130968812;
        public static int fb_focusColor = 2130968813;
        public static int fb_fontIconResource = 2130968814;
        public static int fb_fontIconSize = 2130968815;
        public static int fb_ghost = 2130968816;
        public static int fb_iconColor = 2130968817;
        public static int fb_iconFont = 2130968818;
        public static int fb_iconPaddingBottom = 2130968819;
        public static int fb_iconPaddingLeft = 2130968820;
        public static int fb_iconPaddingRight = 2130968821;
        public static int fb_iconPaddingTop = 2130968822;
        public static int fb_iconPosition = 2130968823;
        public static int fb_iconResource = 2130968824;
        public static int fb_radius = 2130968825;
        public static int fb_text = 2130968826;
        public static int fb_textAllCaps = 2130968827;
        public static int fb_textColor = 2130968828;
        public static int fb_textFont = 2130968829;
        public static int fb_textGravity = 2130968830;
        public static int fb_textPosition = 2130968831;
        public static int fb_textSize = 2130968832;
        public static int fb_useSystemFont = 2130968833;
        public static int fullscreenBackgroundColor = 2130968868;
        public static int fullscreenTextColor = 2130968869;
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131099701;
        public static int colorPrimary = 2131099702;
        public static int colorPrimaryDark = 2131099703;
        public static int color_000 = 2131099704;
        public static int color_2f2 = 2131099705;
        public static int color_333 = 2131099706;
        public static int color_3d3 = 2131099708;
        public static int color_666 = 2131099709;
        public static int color_999 = 2131099711;
        public static int color_divider = 2131099712;
        public static int color_f4f = 2131099713;
        public static int color_gray = 2131099714;
        public static int color_gray2 = 2131099715;
        public static int color_theme = 2131099716;
        public static int color_theme_10 = 2131099717;
        public static int color_white = 2131099718;
        public static int contents_text = 2131099743;
        public static int encode_view = 2131099748;
        public static int kr_main_visual_color = 2131099777;
        public static int kr_title_webview = 2131099807;
        public static int kr_transparent = 2131099808;
        public static int possible_result_points = 2131099826;
        public static int result_minor_text = 2131099838;
        public static int result_points = 2131099839;
        public static int result_text = 2131099840;
        public static int result_view = 2131099841;
        public static int status_text = 2131100007;
        public static int transparent = 2131100019;
        public static int viewfinder_laser = 2131100043;
        public static int viewfinder_mask = 2131100044;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int font_14_px = 2131165299;
        public static int font_16_px = 2131165300;
        public static int font_18_px = 2131165301;
        public static int font_20_px = 2131165302;
        public static int font_22_px = 2131165303;
        public static int font_24_px = 2131165304;
        public static int font_26_px = 2131165305;
        public static int font_28_px = 2131165306;
        public static int font_29_px = 2131165307;
        public static int font_30_px = 2131165308;
        public static int font_32_px = 2131165309;
        public static int font_36_px = 2131165310;
        public static int font_38_px = 2131165311;
        public static int font_40_px = 2131165312;
        public static int font_42_px = 2131165313;
        public static int font_44_px = 2131165314;
        public static int font_48_px = 2131165315;
        public static int font_52_px = 2131165316;
        public static int half_padding = 2131165317;
        public static int kr_10dp = 2131165328;
        public static int kr_12dp = 2131165329;
        public static int kr_13dp = 2131165330;
        public static int kr_14dp = 2131165331;
        public static int kr_15dp = 2131165332;
        public static int kr_16dp = 2131165333;
        public static int kr_18dp = 2131165334;
        public static int kr_18sp = 2131165335;
        public static int kr_19dp = 2131165336;
        public static int kr_1dp = 2131165337;
        public static int kr_20dp = 2131165338;
        public static int kr_2dp = 2131165339;
        public static int kr_30dp = 2131165340;
        public static int kr_35dp = 2131165341;
        public static int kr_3dp = 2131165342;
        public static int kr_40dp = 2131165343;
        public static int kr_42dp = 2131165344;
        public static int kr_48dp = 2131165345;
        public static int kr_4dp = 2131165346;
        public static int kr_50dp = 2131165347;
        public static int kr_5dp = 2131165348;
        public static int kr_6dp = 2131165349;
        public static int kr_8dp = 2131165350;
        public static int kr_9dp = 2131165351;
        public static int kr_bg_corner_radius = 2131165352;
        public static int kr_border_size = 2131165353;
        public static int kr_btn_radius = 2131165354;
        public static int kr_driver_size = 2131165359;
        public static int kr_flag_radius = 2131165360;
        public static int kr_floatview_friend_game_record_lv_height = 2131165361;
        public static int kr_floatview_friend_game_record_lv_txt_size = 2131165362;
        public static int kr_floatview_subtitle_bg_color_height = 2131165363;
        public static int kr_floatview_subtitle_height = 2131165364;
        public static int kr_floatview_title_height = 2131165365;
        public static int kr_horizontal_margin = 2131165369;
        public static int kr_logo_height = 2131165370;
        public static int kr_logo_margin_horizontal = 2131165371;
        public static int kr_logo_margin_top = 2131165372;
        public static int kr_logo_width = 2131165373;
        public static int kr_pay_exit_tisp_txt_content_size = 2131165386;
        public static int kr_txt_content_size = 2131165446;
        public static int kr_vertical_margin = 2131165447;
        public static int size_100_px = 2131165407;
        public static int size_10_px = 2131165408;
        public static int size_12_px = 2131165409;
        public static int size_14_px = 2131165410;
        public static int size_15_px = 2131165411;
        public static int size_16_px = 2131165412;
        public static int size_180_px = 2131165413;
        public static int size_18_px = 2131165414;
        public static int size_19_px = 2131165415;
        public static int size_200_px = 2131165416;
        public static int size_20_px = 2131165417;
        public static int size_23_px = 2131165418;
        public static int size_24_px = 2131165419;
        public static int size_25_px = 2131165420;
        public static int size_26_px = 2131165421;
        public static int size_27_px = 2131165422;
        public static int size_28_px = 2131165423;
        public static int size_29_px = 2131165424;
        public static int size_30_px = 2131165425;
        public static int size_32_px = 2131165426;
        public static int size_33_px = 2131165427;
        public static int size_35_px = 2131165428;
        public static int size_36_px = 2131165429;
        public static int size_39_px = 2131165430;
        public static int size_40_px = 2131165431;
        public static int size_46_px = 2131165432;
        public static int size_49_px = 2131165433;
        public static int size_4_px = 2131165434;
        public static int size_50_px = 2131165435;
        public static int size_56_px = 2131165436;
        public static int size_60_px = 2131165437;
        public static int size_6_px = 2131165438;
        public static int size_70_px = 2131165439;
        public static int size_74_px = 2131165440;
        public static int size_80_px = 2131165441;
        public static int size_84_px = 2131165442;
        public static int size_8_px = 2131165443;
        public static int size_9_px = 2131165444;
        public static int size_diver_px = 2131165445;
        public static int standard_padding = 2131165501;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int btn_back_normal = 2131230801;
        public static int btn_back_press = 2131230802;
        public static int button_shape = 2131230814;
        public static int kr_bg_webview_progress = 2131230986;
        public static int kr_channel_ic_close = 2131230988;
        public static int kr_channel_icon_back_black = 2131230989;
        public static int kr_core_fg_webview_transparent = 2131230994;
        public static int kr_custom_color = 2131230996;
        public static int kr_dl_del_default = 2131230997;
        public static int kr_ic_can_not_see_psw = 2131231002;
        public static int kr_ic_can_see_psw = 2131231003;
        public static int kr_ic_code = 2131231005;
        public static int kr_ic_user_default = 2131231011;
        public static int kr_input_edittext_bg = 2131231014;
        public static int kr_view_toast_shape = 2131231062;
        public static int kuro_view_loading_shape = 2131231037;
        public static int qrcode_goback = 2131231065;
        public static int scan_light = 2131231057;
        public static int selector_capture_back = 2131231059;
    }

    public static final class id {
        private id() {
        }

        public static int bottom = 2131296359;
        public static int capture_imageview_back = 2131296398;
        public static int center = 2131296404;
        public static int center_error_tips = 2131296405;
        public static int center_horizontal = 2131296406;
        public static int center_vertical = 2131296407;
        public static int checkBoxIv = 2131296411;
        public static int cleanBtn = 2131296417;
        public static int clip_horizontal = 2131296449;
        public static int clip_vertical = 2131296450;
        public static int decode = 2131296451;
        public static int decode_failed = 2131296591;
        public static int decode_succeeded = 2131296592;
        public static int editText = 2131296482;
        public static int end = 2131296489;
        public static int fill = 2131296503;
        public static int fill_horizontal = 2131296504;
        public static int fill_vertical = 2131296505;
        public static int fullscreen_container = 2131296519;
        public static int getBtn = 2131296520;
        public static int iv_close = 2131296567;
        public static int iv_goback = 2131296570;
        public static int iv_refresh = 2131296593;
        public static int iv_trans_close = 2131296586;
        public static int launch_product_query = 2131296801;
        public static int left = 2131296608;
        public static int lineView = 2131296615;
        public static int ll_web_root = 2131296660;
        public static int loading_layout = 2131296662;
        public static int loading_text = 2131296663;
        public static int messageTv = 2131296669;
        public static int pb_loading = 2131296715;
        public static int preview_view = 2131296721;
        public static int progress_circular = 2131296724;
        public static int progressbar = 2131296726;
        public static int protocolTv = 2131296728;
        public static int qrcode_cancel_login = 2131296803;
        public static int qrcode_login = 2131296804;
        public static int quit = 2131296805;
        public static int restart_preview = 2131296806;
        public static int return_scan_result = 2131296807;
        public static int right = 2131296746;
        public static int rl_title = 2131296754;
        public static int rv_restriction_detail = 2131296759;
        public static int seePswBtn = 2131296778;
        public static int start = 2131297257;
        public static int titleTopBarContainer = 2131297299;
        public static int titleTv = 2131297300;
        public static int top = 2131297304;
        public static int topBarContainer = 2131297306;
        public static int tv_erro_tips = 2131297320;
        public static int tv_ok = 2131297335;
        public static int tv_title = 2131297362;
        public static int tv_toast = 2131297363;
        public static int viewfinder_view = 2131297438;
        public static int wb_agreement = 2131297445;
    }

    public static final class layout {
        private layout() {
        }

        public static int capture = 2131492895;
        public static int kr_channel_dialog_webview = 2131492905;
        public static int kr_core_activity_webview = 2131492906;
        public static int kr_core_dialog_webview = 2131492907;
        public static int kr_dialog_payment_restriction_warning = 2131492918;
        public static int kr_dialog_title_top_bar = 2131492921;
        public static int kr_dialog_webview_top_bar = 2131492923;
        public static int kr_layout_camera_permission_tips = 2131492929;
        public static int kr_qrcode_login = 2131492931;
        public static int kr_toast_tips = 2131492932;
        public static int kr_view_check_box = 2131492933;
        public static int kr_view_edit_text_with_del = 2131492934;
        public static int kuro_dialog_loading = 2131492937;
        public static int layout_loading_view = 2131492943;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int pc_logo = 2131558407;
        public static int qrcode_goback = 2131558408;
        public static int qrcode_login = 2131558409;
    }

    public static final class raw {
        private raw() {
        }

        public static int beep = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int kr_account_center = 2131755144;
        public static int kr_age_confirmation = 2131755145;
        public static int kr_age_protocol_confirm = 2131755146;
        public static int kr_agreement_reject_dialog_negative_btn = 2131755148;
        public static int kr_agreement_reject_dialog_positive_btn = 2131755149;
        public static int kr_agreement_reject_dialog_title = 2131755150;
        public static int kr_bind_for_now = 2131755151;
        public static int kr_binding_cancel = 2131755152;
        public static int kr_binding_complete = 2131755153;
        public static int kr_binding_complete_start_game = 2131755154;
        public static int kr_binding_complete_tips = 2131755155;
        public static int kr_binding_failed = 2131755156;
        public static int kr_binding_login_failed = 2131755157;
        public static int kr_binding_login_result = 2131755158;
        public static int kr_binding_tips = 2131755159;
        public static int kr_binding_title = 2131755160;
        public static int kr_confirm_birthday_tips = 2131755166;
        public static int kr_confirm_birthday_warning = 2131755167;
        public static int kr_confirm_success = 2131755170;
        public static int kr_continue_confirm = 2131755171;
        public static int kr_core_app_not_install = 2131755173;
        public static int kr_core_share_fail = 2131755174;
        public static int kr_email_login_enter_email = 2131755175;
        public static int kr_email_login_enter_password = 2131755176;
        public static int kr_email_login_login = 2131755177;
        public static int kr_get = 2131755178;
        public static int kr_init_erro_bt_exit = 2131755181;
        public static int kr_init_erro_bt_try_again = 2131755182;
        public static int kr_init_erro_tips = 2131755183;
        public static int kr_input_birthday = 2131755184;
        public static int kr_input_birthday_tips = 2131755185;
        public static int kr_login_cancel = 2131755187;
        public static int kr_login_welcome = 2131755189;
        public static int kr_network_connection_failure = 2131755191;
        public static int kr_not_install_application = 2131755192;
        public static int kr_ok = 2131755193;
        public static int kr_order_query_dialog_done_btn = 2131755194;
        public static int kr_order_query_dialog_goods = 2131755195;
        public static int kr_order_query_dialog_no_pay = 2131755196;
        public static int kr_order_query_dialog_order_num = 2131755197;
        public static int kr_order_query_dialog_paied = 2131755198;
        public static int kr_order_query_dialog_price = 2131755199;
        public static int kr_order_query_dialog_title = 2131755200;
        public static int kr_parental_confirmation = 2131755202;
        public static int kr_pay_failed = 2131755204;
        public static int kr_pay_success = 2131755206;
        public static int kr_payment_restrictions_tips = 2131755207;
        public static int kr_platform_facebook = 2131755208;
        public static int kr_platform_instagram = 2131755209;
        public static int kr_platform_kakao_story = 2131755210;
        public static int kr_platform_tiktok = 2131755211;
        public static int kr_platform_twitter = 2131755212;
        public static int kr_scan_qr_code_permission_required = 2131755223;
        public static int kr_scan_qr_code_permission_required_ok = 2131755224;
        public static int kr_scan_qr_code_permission_tips = 2131755225;
        public static int kr_scan_to_login = 2131755226;
        public static int kr_scan_to_login_confirm = 2131755227;
        public static int kr_scan_to_login_confirm2 = 2131755228;
        public static int kr_scan_to_login_confirm_tips = 2131755229;
        public static int kr_scan_to_login_tips1 = 2131755230;
        public static int kr_scan_to_login_tips2 = 2131755231;
        public static int kr_sign_in_complete = 2131755234;
        public static int kr_switch_account = 2131755236;
        public static int kr_terms_of_service_agree_and_start = 2131755237;
        public static int kr_terms_of_service_cancel = 2131755238;
        public static int kr_terms_of_service_privacy_policy = 2131755239;
        public static int kr_terms_of_service_privacy_policy_for_login_flow = 2131755240;
        public static int kr_terms_of_service_tisp = 2131755241;
        public static int kr_terms_of_service_user = 2131755242;
        public static int kr_terms_of_service_user_for_login_flow = 2131755257;
    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 2131820549;
        public static int AppTheme = 2131820550;
        public static int kr_DialogTheme = 2131820932;
        public static int kr_StyleInputIcon = 2131820933;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int kr_FancyButton_fb_borderColor = 0;
        public static int kr_FancyButton_fb_borderWidth = 1;
        public static int kr_FancyButton_fb_defaultColor = 2;
        public static int kr_FancyButton_fb_disabledBorderColor = 3;
        public static int kr_FancyButton_fb_disabledColor = 4;
        public static int kr_FancyButton_fb_disabledTextColor = 5;
        public static int kr_FancyButton_fb_focusColor = 6;
        public static int kr_FancyButton_fb_fontIconResource = 7;
        public static int kr_FancyButton_fb_fontIconSize = 8;
        public static int kr_FancyButton_fb_ghost = 9;
        public static int kr_FancyButton_fb_iconColor = 10;
        public static int kr_FancyButton_fb_iconFont = 11;
        public static int kr_FancyButton_fb_iconPaddingBottom = 12;
        public static int kr_FancyButton_fb_iconPaddingLeft = 13;
        public static int kr_FancyButton_fb_iconPaddingRight = 14;
        public static int kr_FancyButton_fb_iconPaddingTop = 15;
        public static int kr_FancyButton_fb_iconPosition = 16;
        public static int kr_FancyButton_fb_iconResource = 17;
        public static int kr_FancyButton_fb_radius = 18;
        public static int kr_FancyButton_fb_text = 19;
        public static int kr_FancyButton_fb_textAllCaps = 20;
        public static int kr_FancyButton_fb_textColor = 21;
        public static int kr_FancyButton_fb_textFont = 22;
        public static int kr_FancyButton_fb_textGravity = 23;
        public static int kr_FancyButton_fb_textPosition = 24;
        public static int kr_FancyButton_fb_textSize = 25;
        public static int kr_FancyButton_fb_useSystemFont = 26;
        public static int[] FullscreenAttrs = {2130968868, 2130968869};
        public static int[] kr_FancyButton = {2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833};
    }
}
