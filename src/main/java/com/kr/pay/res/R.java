package com.kr.pay.res;

public final class R {
    private R() {

    }

    public static final class id {
        private id() {

        }
        public static int kr_iv_selected = 2131296731;
        public static int kr_rl_item = 2131296796;
        public static int kr_tv_pay_type = 2131296798;
        public static int kr_pay_product_name = 2131296795;
        public static int kr_pay_price = 2131296794;

        public static int tv_btn_pay = 2131296814;
        public static int view_btn_pay_loading = 2131296816;
        public static int bt_pay = 2131296419;
        public static int view_loading = 2131296817;
        public static int _kr_pay_logo = 2131296418;

        public static int kr_view_stub_error = 2131296800;
        public static int kr_grid_view_pay_list = 2131296729;
        public static int kr_root_view = 2131296797;
        public static int kr_view_pay_counter = 2131296799;
        public static int lv_pay_list = 2131296802;

        public static int kr_pay_list_container = 2131296743;

        public static int kr_error_ic = 2131296595;
        public static int kr_error_msg_tv = 2131296605;

        public static int tv_select_price = 2131296815;

        public static int kr_contract_us_tv = 2131296594;

        public static int topBar = 2131297305;
    }

    public static final class drawable {
        public static int kr_view_paylist_divider = 2131231056;
        public static int kr_ic_btn_pay_loading = 2131231001;

        public static int kr_btn_pay_loading = 2131230987;
        private drawable() {

        }
    }

    public static final class layout {
        public static int kr_view_stub_pay_error = 2131492968;
        public static int kr_view_paylist_item = 2131492966;
        public static int kr_dialog_pay_list = 2131492917;

        public static int kr_view_qr_code_pay_error = 2131492967;

        private layout() {

        }
    }

    public static final class string {
        public static int kr_pay_loading = 2131755205;
        public static int kr_pay = 2131755203;
        public static int kr_contract_us_support = 2131755172;

        public static int kr_checkout_counter = 2131755164;
        public static int kr_select_pay_method = 2131755232;
        public static int kr_met_problem = 2131755190;
        private string() {

        }
    }

    public static final class dimen {
        public static int kr_margin_top_pay_error_icon_big = 2131165377;
        public static int kr_margin_top_pay_error_icon_small = 2131165378;
        public static int kr_margin_top_pay_error_msg_big = 2131165379;
        public static int kr_margin_top_pay_error_msg_small = 2131165380;
        private dimen() {

        }
    }
}
