package com.kr.skin.common;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        /***  start  窗口通用样式色值 *****/
        public static int kr_title_dialog_order_warning = 2131099805;
        public static int kr_text_dialog_order_warning_tips = 2131099785;
        public static int kr_text_dialog_order_warning_order_info = 2131099784;
        public static int kr_history_login_text_username = 2131099776;
        public static int kr_history_list_bg = 2131099774;
        public static int kr_history_login_other = 2131099775;
        public static int kr_text_login_input = 2131099788;
        public static int kr_bg_login_input = 2131099761;
        public static int kr_hint_login_input = 2131099773;
        public static int kr_text_login_success_tip_welcome = 2131099790;
        public static int kr_text_login_success_tip_nickname = 2131099789;
        public static int kr_bg_cancel_btn_warning_dialog = 2131099757;
        public static int kr_text_pay_loading = 2131099795;
        public static int kr_text_forgot_psw = 2131099787;
        public static int kr_text_register = 2131099799;
        /***  start  pay view *****/
        public static int kr_bg_item_pay_normal = 2131099759;
        public static int kr_bg_item_pay_selected = 2131099760;
        public static int kr_border_item_pay_selected = 2131099763;
        public static int kr_text_pay_pay_method = 2131099796;
        public static int kr_text_pay_product_name = 2131099798;
        public static int kr_text_pay_price = 2131099797;
        public static int kr_text_pay_item = 2131099794;
        public static int kr_text_pay_error_contract_us = 2131099791;
        public static int kr_text_pay_error_contract_us_highlight = 2131099792;
        public static int kr_text_pay_error_desc = 2131099793;
        public static int kr_progress_webview = 2131099778;
        public static int kr_text_agreement_europe_tips = 2131099779;
        public static int kr_bg_fast_login_list_item = 2131099758;
        public static int kr_text_fast_login_list_item = 2131099786;
        public static int kr_bg_agreement_terms = 2131099756;
        public static int kr_title_bind_device = 2131099802;
        public static int kr_title_bind_device_desc = 2131099803;
        public static int kr_title_bind_device_tips = 2131099804;
        public static int kr_text_bind_success = 2131099780;
        public static int kr_text_delete_history_account_msg = 2131099783;
        public static int kr_text_bind_success_desc = 2131099781;
        public static int kr_age_confirm_choose_birthday_bg = 2131099755;
        public static int kr_text_switch_account = 2131099800;
        // 标题栏背景色值
        public static int kr_title_title_top_bar = 2131099806;

    }

    public static final class drawable {
        private drawable() {}
        public static int kr_web_trans_close = 2131231064;
        public static int kr_warning = 2131231063;
        public static int kr_view_bg_shape = 2131231025;
        public static int kr_scrollbar_vertical_thumb_with_padding = 2131231024;
        public static int kr_scrollbar_vertical_thumb = 2131231023;
        public static int kr_pay_loading = 2131231022;
        public static int kr_logo = 2131231021;
        public static int kr_loading = 2131231020;
        public static int kr_line_title_top_bar = 2131231019;
        public static int kr_kuro_banner_bg = 2131231018;
        public static int kr_item_up = 2131231017;
        public static int kr_item_down = 2131231016;
        public static int kr_item_delete = 2131231015;
        public static int kr_icon_bind_success = 2131231013;
        public static int kr_icon_bind_fail = 2131231012;
        public static int kr_ic_terms_arrow = 2131231010;
        public static int kr_ic_refresh = 2131231009;
        public static int kr_ic_pay_selected = 2131231008;
        public static int kr_ic_pay_loading = 2131231007;
        public static int kr_ic_loading = 2131231006;
        public static int kr_ic_clean_edit = 2131231004;
        public static int kr_goback = 2131230999;
        public static int kr_error_qr_code_pay = 2131230998;
        public static int kr_cursor = 2131230995;
        public static int kr_close = 2131230993;
        public static int kr_check_box_uncheck = 2131230992;
        public static int kr_check_box_check = 2131230991;
        public static int kr_check_box = 2131230990;
        public static int kr_bg_switch_account = 2131230985;
        public static int kr_bg_main_button_selector = 2131230984;
        public static int kr_bg_main_button_inactivated = 2131230983;
        public static int kr_bg_main_button = 2131230982;
        public static int kr_bg_login_success_tips = 2131230981;
        public static int kr_bg_login_input = 2131230980;
        public static int kr_bg_item_pay_selected = 2131230979;
        public static int kr_bg_item_pay_normal = 2131230978;
        public static int kr_bg_history_list = 2131230977;
        public static int kr_bg_dialog_title_top_bar = 2131230976;
        public static int kr_bg_dialog_order_warning = 2131230975;
        public static int kr_bg_confirm_btn_warning_dialog = 2131230974;
        public static int kr_bg_age_confirm_choose_birthday = 2131230973;
        public static int kuro_icon_login_scan = 2131231035;
        public static int kuro_icon_login_email = 2131231026;
        public static int kr_history_item_shape = 2131231000;
    }

    public static final class string {
        private string() {
        }

        public static int skin_style = 2131755256;

    }
    public static final class dimen {
        private dimen() {}

        // Logo与Back按钮顶部距离
        public static int kr_margin_back_btn = 2131165375;
        // 标题栏横线
        public static int kr_height_webview_top_bar_line = 2131165368;
        public static int kr_size_close_btn = 2131165388;
        public static int kr_padding_close_btn = 2131165385;
        public static int kr_size_back_btn = 2131165387;
        public static int kr_padding_back_btn = 2131165384;
        public static int kr_margin_webview_refresh_close_btn = 2131165383;
        public static int kr_margin_webview_back_btn = 2131165382;

        // Logo与Close按钮顶部距离
        public static int kr_margin_close_btn = 2131165376;
        public static int kr_size_trans_close_btn = 2131165390;
        public static int kr_width_dialog = 2131165448;
        public static int kr_default_margin_vertical_dialog = 2131165357;
        public static int kr_default_margin = 2131165355;
        public static int kr_height_edittext = 2131165366;
        public static int kr_height_main_btn = 2131165367;
        public static int kr_main_btn_text_size = 2131165374;
        public static int kr_size_loading = 2131165389;
        public static int kr_width_dialog_wide = 2131165450;
    }

    public static final class style {
        private style() {
        }

        public static int kr_dialog_btn_contailer = 2131820948;
        public static int kr_dialog_btn_negative = 2131820949;
        public static int kr_dialog_btn_positive = 2131820950;
        public static int kr_dialog_container = 2131820951;
        public static int kr_dialog_delete_history_account_btn_positive = 2131820952;
        public static int kr_dialog_logo_top_bar_container = 2131820953;
        public static int kr_dialog_message = 2131820954;
        public static int kr_dialog_payment_restriction = 2131820955;
        public static int kr_dialog_payment_restriction_detail = 2131820956;
        public static int kr_dialog_title = 2131820957;
        public static int kr_dialog_title_top_bar_container = 2131820958;
        public static int kr_dialog_webview_top_bar_container = 2131820959;
        public static int kr_line_web_view = 2131820960;
        public static int kr_main_btn = 2131820961;
        public static int kr_main_btn_enable = 2131820962;
        public static int kr_order_warning_order_info = 2131820963;
        public static int kr_order_warning_tips = 2131820964;
        public static int kr_text_age_confirm_tips = 2131820970;
        public static int kr_text_item_pay_method = 2131820971;
        public static int kr_update_dialog_btn_negative = 2131820972;
        public static int kr_view_loading_center = 2131820973;


        public static int kr_agreement_msg = 2131820941;
        public static int kr_agreement_terms_text = 2131820943;

        public static int kr_agreement_terms = 2131820942;
        public static int kr_agreement_title = 2131820944;

        public static int kr_agreement_upload_msg = 2131820946;

        public static int kr_agreement_container = 2131820940;

        public static int kr_protocol_age_checkbox_terms = 2131820967;

        public static int kr_agreement_btn_negative = 2131820938;

        public static int kr_agreement_btn_container = 2131820937;

        public static int kr_agreement_btn_positive = 2131820939;

        public static int kr_agreement_update_container = 2131820945;


        public static int kr_protocol_age_container = 2131820968;

        public static int kr_protocol_age_btn = 2131820965;

        public static int kr_protocol_age_btn_container = 2131820966;

        public static int kr_web_view_trans_close_btn = 2131820974;


        public static int kr_style_agreement_europe_tips = 2131820969;


    }
}
