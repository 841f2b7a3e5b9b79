package com.kr.sdk.overseaslibrary.res;

public final class R {
	private R() {
	}

	public static final class color {

		public static int black = 0x7f060022;
		public static int color_333333 = 0x7f06003b;
		public static int color_7d7e8a = 0x7f06003e;
		public static int kr_body_color = 0x7f060072;
		public static int kr_channel_body_color = 0x7f060074;
		public static int kr_channel_default_color = 0x7f060075;
		public static int kr_channel_default_color2 = 0x7f060076;
		public static int kr_channel_text_default = 0x7f060077;
		public static int kr_channel_theme_color = 0x7f060078;
		public static int kr_default_color = 0x7f060079;
		public static int kr_default_color2 = 0x7f06007a;
		public static int kr_divider_color = 0x7f06007b;
		public static int kr_divider_color1 = 0x7f06007c;
		public static int kr_text_default = 0x7f060086;
		public static int kr_theme_color = 0x7f060099;
		public static int purple_200 = 0x7f0600bb;
		public static int purple_500 = 0x7f0600bc;
		public static int purple_700 = 0x7f0600bd;
		public static int teal_200 = 0x7f06016e;
		public static int teal_700 = 0x7f06016f;
		public static int white = 0x7f06018d;

		private color() {
		}
	}

	public static final class dimen {

		public static int kr_default_margin_krcheckbox = 0x7f0700ac;
		public static int kr_default_title = 0x7f0700ae;
		public static int kr_margin_vertical_qrcode_pay = 0x7f0700c5;
		public static int kr_title = 0x7f0700cf;
		public static int kr_width_dialog_pay = 0x7f070109;

		private dimen() {
		}
	}

	public static final class drawable {

		public static int kr_check_box = 0x7f08010e;
		public static int kuro_icon_login_facebook = 0x7f080133;
		public static int kuro_icon_login_google = 0x7f080134;
		public static int kuro_icon_login_guest = 0x7f080135;
		public static int kuro_icon_login_line = 0x7f080136;
		public static int kuro_icon_login_more = 0x7f080137;
		public static int kuro_icon_login_naver = 0x7f080138;
		public static int kuro_icon_login_pgs = 0x7f080139;
		public static int kuro_icon_login_preamble_code = 0x7f08013a;
		public static int kuro_icon_login_scan = 0x7f08013b;
		public static int kuro_icon_login_twitter = 0x7f08013c;

		private drawable() {
		}
	}

	public static final class id {

		public static int agePayTv = 0x7f09004b;
		public static int arrowIv_a = 0x7f090057;
		public static int arrowIv_b = 0x7f090058;
		public static int bt_bind = 0x7f090073;
		public static int bt_cancel = 0x7f090074;
		public static int bt_left = 0x7f090075;
		public static int bt_ok = 0x7f090076;
		public static int bt_right = 0x7f090077;
		public static int btnChange = 0x7f090078;
		public static int btnContainer = 0x7f090079;
		public static int btnLogin = 0x7f09007a;
		public static int btn_login = 0x7f09007e;
		public static int btn_login_scan = 0x7f09007f;
		public static int cancelBtn = 0x7f09008b;
		public static int cb_accept_all = 0x7f090091;
		public static int cb_accept_privacy_policy = 0x7f090092;
		public static int cb_accept_service_user = 0x7f090093;
		public static int center_error_tips = 0x7f090095;
		public static int chooseBirthdayTv = 0x7f09009f;
		public static int confirmBtn = 0x7f0900b1;
		public static int currentAccoutView = 0x7f0900b9;
		public static int descTv = 0x7f0900c9;
		public static int editEmail = 0x7f0900e0;
		public static int editPsw = 0x7f0900e1;
		public static int edtPassword = 0x7f0900e5;
		public static int edtPreambleCode = 0x7f0900e6;
		public static int europeTipsCheckBox = 0x7f0900ee;
		public static int fastLoginRlv = 0x7f0900f6;
		public static int forgotPswBtn = 0x7f090102;
		public static int iconIv = 0x7f09011e;
		public static int icon_login_scan = 0x7f090120;
		public static int imgHead = 0x7f09012b;
		public static int img_delete = 0x7f09012c;
		public static int iv_close = 0x7f090137;
		public static int iv_goback = 0x7f09013a;
		public static int iv_head = 0x7f09013b;
		public static int iv_icon = 0x7f09013c;
		public static int kr_item_down = 0x7f0901da;
		public static int kr_order_number = 0x7f0901e5;
		public static int kr_pay_price = 0x7f09021a;
		public static int kr_pay_product_name = 0x7f09021b;
		public static int kr_rl_item = 0x7f09021c;
		public static int layoutContent = 0x7f09015f;
		public static int lineView = 0x7f090167;
		public static int listView = 0x7f09016a;
		public static int messageTv = 0x7f09019d;
		public static int negativeBtn = 0x7f0901a8;
		public static int no_pay_tips = 0x7f0901b0;
		public static int pay_tips = 0x7f0901ca;
		public static int positiveBtn = 0x7f0901cf;
		public static int progressbar = 0x7f0901d6;
		public static int recyclerView = 0x7f0901e2;
		public static int registerBtn = 0x7f0901e3;
		public static int rl_goback = 0x7f0901ee;
		public static int rl_privacy = 0x7f0901f0;
		public static int rl_terms = 0x7f0901f1;
		public static int rl_title = 0x7f0901f2;
		public static int rootView = 0x7f0901f3;
		public static int scrollView = 0x7f0901fd;
		public static int titleTv = 0x7f090414;
		public static int title_tv = 0x7f090416;
		public static int topBar = 0x7f090419;
		public static int topBarContainer = 0x7f09041a;
		public static int tv_agree = 0x7f09041f;
		public static int tv_bind_desc = 0x7f090422;
		public static int tv_cancel = 0x7f090423;
		public static int tv_erro_tips = 0x7f090428;
		public static int tv_login_scan = 0x7f090430;
		public static int tv_other_account = 0x7f090438;
		public static int tv_privacy = 0x7f09043b;
		public static int tv_refuse = 0x7f09043f;
		public static int tv_status = 0x7f09044c;
		public static int tv_terms = 0x7f09044e;
		public static int tv_tips = 0x7f090451;
		public static int tv_title = 0x7f090452;
		public static int tv_update = 0x7f090454;
		public static int tv_user_name = 0x7f090455;
		public static int txtTip = 0x7f09047b;
		public static int waningIv = 0x7f0904a3;
		public static int warningTv = 0x7f0904a4;
		public static int webview = 0x7f0904a7;

		private id() {
		}
	}

	public static final class layout {

		public static int kr_dialog_age_confirmation = 0x7f0c002c;
		public static int kr_dialog_bind = 0x7f0c002d;
		public static int kr_dialog_bind_success = 0x7f0c002e;
		public static int kr_dialog_confirm = 0x7f0c002f;
		public static int kr_dialog_dev_bind_failure = 0x7f0c0030;
		public static int kr_dialog_head = 0x7f0c0031;
		public static int kr_dialog_history_login = 0x7f0c0032;
		public static int kr_dialog_history_login_tips = 0x7f0c0033;
		public static int kr_dialog_logo_top_bar = 0x7f0c0034;
		public static int kr_dialog_preamble_code = 0x7f0c0037;
		public static int kr_dialog_protocol_update_tips = 0x7f0c0038;
		public static int kr_dialog_warning = 0x7f0c003a;
		public static int kr_item_email_login_fast_login = 0x7f0c003c;
		public static int kr_item_fastlogin = 0x7f0c003d;
		public static int kr_item_login_history_account = 0x7f0c003e;
		public static int kr_item_payment_restriction_detail = 0x7f0c003f;
		public static int kr_layout_auto_login = 0x7f0c0040;
		public static int kr_layout_login_popwindow = 0x7f0c0042;
		public static int kr_view_order_query = 0x7f0c0065;
		public static int kuro_dialog_agreement_affirm = 0x7f0c0047;
		public static int kuro_dialog_fast_login = 0x7f0c0048;
		public static int kuro_dialog_login = 0x7f0c004a;
		public static int kuro_dialog_personal_center = 0x7f0c004b;
		public static int kuro_dialog_protocol_age_confirm = 0x7f0c004c;
		public static int kuro_dialog_webview = 0x7f0c004d;
		public static int kuro_item_fast_login = 0x7f0c004e;

		private layout() {
		}
	}

	public static final class mipmap {

		public static int kr_pay_close = 0x7f0d0004;
		public static int kuro_kr_channel_ic_close = 0x7f0d0005;
		public static int kuro_kr_channel_icon_back_black = 0x7f0d0006;

		private mipmap() {
		}
	}

	public static final class raw {

		public static int video_b = 0x7f0f0004;
		public static int video_f = 0x7f0f0005;
		public static int video_g = 0x7f0f0006;

		private raw() {
		}
	}

	public static final class string {

		public static int kr_agreement_europe_tips = 0x7f10008b;
		public static int kr_cancel = 0x7f100099;
		public static int kr_change_failed = 0x7f10009a;
		public static int kr_change_success = 0x7f10009b;
		public static int kr_confirm = 0x7f10009d;
		public static int kr_confirm_delete = 0x7f1000a0;
		public static int kr_confirm_proceed = 0x7f1000a1;
		public static int kr_hint_password = 0x7f1000ab;
		public static int kr_hint_preamble_code = 0x7f1000ac;
		public static int kr_language_for_checking = 0x7f1000b2;
		public static int kr_login_first_toast = 0x7f1000b4;
		public static int kr_other_login_method = 0x7f1000c1;
		public static int kr_protocol_age_accept = 0x7f1000cd;
		public static int kr_protocol_age_accept_all = 0x7f1000ce;
		public static int kr_protocol_age_refuse = 0x7f1000cf;
		public static int kr_protocol_age_tips = 0x7f1000d0;
		public static int kr_protocol_age_toast = 0x7f1000d1;
		public static int kr_protocol_update_dialog_content = 0x7f1000d2;
		public static int kr_protocol_update_dialog_negative = 0x7f1000d3;
		public static int kr_protocol_update_dialog_positive = 0x7f1000d4;
		public static int kr_protocol_update_dialog_title = 0x7f1000d5;
		public static int kr_quot_mark = 0x7f1000d6;
		public static int kr_serial_mark = 0x7f1000e1;
		public static int kr_sure_exit_game = 0x7f1000e3;
		public static int kr_text_delete_account_confirm = 0x7f1000fa;
		public static int kr_tips = 0x7f1000fb;
		public static int kr_title_dialog_preamble_code_login = 0x7f1000fc;
		public static int kr_title_dialog_tips = 0x7f1000fd;
		public static int kr_title_forgot_password = 0x7f1000fe;
		public static int kr_title_register_now = 0x7f1000ff;
		public static int kr_us_age_restriction = 0x7f100100;

		private string() {
		}
	}

	public static final class style {

		public static int kr_ThemeAppDialog = 0x7f110186;
		public static int kr_ThemeAppDialogAnimation = 0x7f110187;
		public static int kr_ThemeCustomDialog = 0x7f110188;

		private style() {
		}
	}
}
