package com.obmezo.silentshield;

public final class R {
	private R() {}

	public static final class anim {
		public static int fade_in = 2130771996;
		public static int fade_out = 2130771997;
		public static int slide_in_left = 2130772002;
		public static int slide_in_right = 2130772003;
		public static int slide_in_vertical_down = 2130772004;
		public static int slide_in_vertical_up = 2130772005;
		public static int slide_out_left = 2130772006;
		public static int slide_out_right = 2130772007;
		public static int slide_out_vertical_down = 2130772008;
		public static int slide_out_vertical_up = 2130772009;

		private anim() {}
	}
	public static final class attr {
		public static int borderColor = 2130903137;
		public static int iconTintColor = 2130903530;
		public static int mainBackgroundColor = 2130903687;
		public static int mainTextColor = 2130903688;
		public static int secondaryTextColor = 2130903894;
		public static int titleColor = 2130904093;

		private attr() {}
	}
	public static final class color {
		public static int backgroundColor = 2131034141;
		public static int backgroundColorDark = 2131034142;
		public static int black = 2131034147;
		public static int blocklog_header_background_color = 2131034148;
		public static int blocklog_header_text_color = 2131034149;
		public static int button_color = 2131034156;
		public static int disabled_text_color = 2131034217;
		public static int divider_color = 2131034218;
		public static int icon_tint_color = 2131034225;
		public static int icon_tint_color_dark = 2131034226;
		public static int main_font_color = 2131034542;
		public static int main_font_color_dark = 2131034543;
		public static int main_green = 2131034544;
		public static int main_red = 2131034545;
		public static int menu_subtitle_color = 2131034646;
		public static int notification_item_background_color = 2131034700;
		public static int purple_200 = 2131034710;
		public static int purple_500 = 2131034711;
		public static int purple_700 = 2131034712;
		public static int rectangle_light_gray = 2131034714;
		public static int rectangle_light_gray_dark = 2131034715;
		public static int reminder_view_subtitle_color = 2131034716;
		public static int secondary_font_color = 2131034719;
		public static int secondary_font_color_dark = 2131034720;
		public static int teal_200 = 2131034731;
		public static int teal_700 = 2131034732;
		public static int title_color = 2131034736;
		public static int title_color_dark = 2131034737;
		public static int white = 2131034740;

		private color() {}
	}
	public static final class dimen {
		public static int big_padding = 2131099731;
		public static int button_corner_radius = 2131099732;

		private dimen() {}
	}
	public static final class drawable {
		public static int aim = 2131165298;
		public static int arrow_right = 2131165299;
		public static int arrow_right_24px = 2131165300;
		public static int back_arrow = 2131165303;
		public static int blocked_notifications_icon = 2131165304;
		public static int blocklog_header_background = 2131165305;
		public static int checked_shield = 2131165314;
		public static int clear_icon = 2131165315;
		public static int default_dot = 2131165337;
		public static int disabled = 2131165343;
		public static int disabled_button_ellipse = 2131165344;
		public static int email_verification = 2131165345;
		public static int firefox_logo__2019 = 2131165346;
		public static int google_chrome_icon__february_2022_ = 2131165347;
		public static int green_checked = 2131165350;
		public static int green_shield = 2131165351;
		public static int ic_launcher_background = 2131165354;
		public static int mail_icon = 2131165371;
		public static int main_dot = 2131165372;
		public static int main_switch_button = 2131165373;
		public static int main_switch_button_ellipse = 2131165374;
		public static int menu_icon = 2131165385;
		public static int no_payment = 2131165397;
		public static int notification_icon = 2131165405;
		public static int notification_icon_red = 2131165407;
		public static int notification_listener_permissions_dialog_header = 2131165408;
		public static int notification_permission_dialog_header = 2131165409;
		public static int opera_2015_icon = 2131165414;
		public static int plus_sign = 2131165415;
		public static int red_warning_sign = 2131165416;
		public static int rounded_bottom_rectangle = 2131165417;
		public static int rounded_corners = 2131165418;
		public static int rounded_rectangle = 2131165419;
		public static int rounded_rectangle_16dp = 2131165420;
		public static int rounded_rectangle_21dp = 2131165421;
		public static int rounded_rectangle_8dp = 2131165422;
		public static int rounded_white_rectangle = 2131165423;
		public static int samsung_internet_logo = 2131165424;
		public static int selected_dot = 2131165425;
		public static int shield_icon = 2131165426;
		public static int small_shield_icon = 2131165427;
		public static int smile = 2131165428;
		public static int splash_screen = 2131165429;
		public static int splash_screen_dark = 2131165430;
		public static int switched_off = 2131165431;
		public static int switched_off_button_ellipse = 2131165432;
		public static int switched_on = 2131165433;
		public static int switched_on_button_ellipse = 2131165434;
		public static int tab_selector = 2131165435;
		public static int top_border = 2131165440;
		public static int welcome_fragment_app_icon = 2131165441;

		private drawable() {}
	}
	public static final class font {
		public static int poppins = 2131230720;
		public static int poppins_bold = 2131230721;
		public static int poppins_light = 2131230722;
		public static int poppins_medium = 2131230723;
		public static int poppins_semibold = 2131230724;

		private font() {}
	}
	public static final class id {
		public static int add_list_dialog_fragment_edit_text = 2131296328;
		public static int animation_button_frame = 2131296338;
		public static int appbar = 2131296341;
		public static int arrowImage = 2131296343;
		public static int blocked_notifications_fragment_back_arrow = 2131296355;
		public static int blocked_notifications_fragment_hint_label = 2131296356;
		public static int blocklog_item_browser = 2131296358;
		public static int blocklog_item_count = 2131296359;
		public static int blocklog_item_icon = 2131296360;
		public static int blocklog_item_switch = 2131296361;
		public static int blocklog_item_title = 2131296362;
		public static int button = 2131296368;
		public static int button_frame = 2131296370;
		public static int datetime = 2131296414;
		public static int divider = 2131296434;
		public static int ellipse_animation = 2131296450;
		public static int email = 2131296451;
		public static int fragment_logo_welcome = 2131296471;
		public static int frame_layout = 2131296472;
		public static int header = 2131296483;
		public static int header_image = 2131296484;
		public static int header_title = 2131296485;
		public static int icon = 2131296491;
		public static int list_add_item_button = 2131296518;
		public static int list_fragment_add_item_icon = 2131296519;
		public static int list_fragment_back_arrow = 2131296520;
		public static int list_fragment_dialog_switch_button = 2131296521;
		public static int list_fragment_header = 2131296522;
		public static int list_fragment_hint_label = 2131296523;
		public static int list_fragment_recyclerview = 2131296524;
		public static int list_fragment_title_label = 2131296525;
		public static int list_view = 2131296527;
		public static int main_button = 2131296528;
		public static int main_button_ellipse = 2131296529;
		public static int main_button_layout = 2131296530;
		public static int main_description_label = 2131296531;
		public static int main_fragment_blocked_notifications_icon = 2131296532;
		public static int main_fragment_counter = 2131296533;
		public static int main_fragment_stat_layout = 2131296534;
		public static int main_fragment_time_counter = 2131296535;
		public static int main_status_label = 2131296536;
		public static int main_status_label_next = 2131296537;
		public static int main_status_label_third = 2131296538;
		public static int menu_button = 2131296562;
		public static int menu_fragment_back_arrow = 2131296563;
		public static int menu_fragment_header = 2131296564;
		public static int menu_fragment_title_label = 2131296565;
		public static int notification_subtitle = 2131296618;
		public static int notification_title = 2131296619;
		public static int notifications_recycler_view = 2131296620;
		public static int privacy_policy = 2131296642;
		public static int rect = 2131296647;
		public static int recyclerView_height_view = 2131296649;
		public static int recyclerview = 2131296650;
		public static int reminder_view = 2131296651;
		public static int secondary_description_label = 2131296679;
		public static int skip_button = 2131296691;
		public static int small_shield_icon = 2131296694;
		public static int subtitle = 2131296724;
		public static int subtitleTextView = 2131296725;
		public static int subtitle_view = 2131296726;
		public static int subtitle_view_flipper = 2131296727;
		public static int subtitle_view_last = 2131296728;
		public static int tabLayout = 2131296730;
		public static int terms_of_service = 2131296745;
		public static int textView = 2131296757;
		public static int text_input_layout = 2131296760;
		public static int title = 2131296769;
		public static int title_label = 2131296771;
		public static int title_view_flipper = 2131296773;
		public static int viewPager2 = 2131296792;

		private id() {}
	}
	public static final class layout {
		public static int activity_main = 2131492892;
		public static int block_log_recyclerview_header_item = 2131492893;
		public static int block_log_recycleview_item = 2131492894;
		public static int fragment_abstract_confirmation_dialog = 2131492911;
		public static int fragment_blocked_notifications = 2131492912;
		public static int fragment_language_list_dialog = 2131492913;
		public static int fragment_list = 2131492914;
		public static int fragment_login_dialog = 2131492915;
		public static int fragment_logo_welcome = 2131492916;
		public static int fragment_main = 2131492917;
		public static int fragment_main_welcome = 2131492918;
		public static int fragment_menu = 2131492919;
		public static int fragment_start_trial = 2131492920;
		public static int fragment_text_welcome = 2131492921;
		public static int language_list_item = 2131492922;
		public static int list_fragment_add_dialog = 2131492923;
		public static int menu_list_item = 2131492941;
		public static int notifications_list_item = 2131492986;
		public static int recyclerview_item = 2131492987;
		public static int recyclerview_list_item = 2131492988;

		private layout() {}
	}
	public static final class mipmap {
		public static int ic_launcher = 2131558400;
		public static int ic_launcher_foreground = 2131558401;
		public static int ic_launcher_round = 2131558402;

		private mipmap() {}
	}
	public static final class string {
		public static int above = 2131755035;
		public static int activating = 2131755036;
		public static int add = 2131755037;
		public static int after_free_trial = 2131755038;
		public static int allow_notifications = 2131755039;
		public static int allow_reading_notifications = 2131755040;
		public static int and = 2131755041;
		public static int app_name = 2131755043;
		public static int app_version = 2131755044;
		public static int block_log = 2131755046;
		public static int block_malicious_notifications = 2131755047;
		public static int block_spam_notifications_in_one_click = 2131755048;
		public static int block_this_site = 2131755049;
		public static int blocked = 2131755050;
		public static int blocked_n_notifications = 2131755051;
		public static int blocked_n_spam_notifications = 2131755052;
		public static int blocked_notifications_count_formatted = 2131755053;
		public static int browse_safely_and_securely = 2131755056;
		public static int cant_find_email_client = 2131755057;
		public static int cleanup_service_label = 2131755062;
		public static int clear_inbox_clear_thoughts = 2131755063;
		public static int clear_notifications_clear_mind = 2131755064;
		public static int click_one_time = 2131755066;
		public static int close = 2131755067;
		public static int com_google_firebase_crashlytics_mapping_file_id = 2131755068;
		public static int confirm_email = 2131755087;
		public static int continue_by_clicking_the_link_in_your_email = 2131755088;
		public static int disabled_protection_text = 2131755089;
		public static int disabled_protection_title = 2131755090;
		public static int email = 2131755091;
		public static int email_auth_message = 2131755092;
		public static int email_verification_message = 2131755093;
		public static int email_verified = 2131755094;
		public static int enter_url = 2131755095;
		public static int error = 2131755096;
		public static int focus_on_essentials = 2131755102;
		public static int follow_the_onscreen_instructions = 2131755103;
		public static int gcm_defaultSenderId = 2131755104;
		public static int get_rid_of_spam = 2131755105;
		public static int get_rid_of_stress = 2131755106;
		public static int google_api_key = 2131755107;
		public static int google_app_id = 2131755108;
		public static int google_crash_reporting_api_key = 2131755109;
		public static int google_storage_bucket = 2131755110;
		public static int grant_permissions = 2131755111;
		public static int in_whitelist = 2131755114;
		public static int keep_distractions_away = 2131755116;
		public static int keep_your_notification_center_clean = 2131755117;
		public static int label_continue = 2131755118;
		public static int language = 2131755119;
		public static int less_spam_more_space = 2131755120;
		public static int logout = 2131755121;
		public static int menu = 2131755167;
		public static int more_time_for_you_less_time_for_spam = 2131755168;
		public static int no_blocked_notifications = 2131755205;
		public static int no_more_junk_just_important_updates = 2131755206;
		public static int no_more_spam = 2131755207;
		public static int no_payment_until_trial_ends = 2131755208;
		public static int not_protected = 2131755209;
		public static int on_guard_of_peace_of_mind = 2131755210;
		public static int one_moment = 2131755211;
		public static int open_mail_app = 2131755212;
		public static int permissions_required = 2131755218;
		public static int please_follow_the_link_in_the_email = 2131755219;
		public static int please_wait = 2131755220;
		public static int premium_support = 2131755221;
		public static int privacy_policy = 2131755222;
		public static int project_id = 2131755223;
		public static int resend_email = 2131755224;
		public static int say_goodbye_to_annoying_notifications = 2131755225;
		public static int service_label = 2131755227;
		public static int service_unavailable = 2131755228;
		public static int skip = 2131755229;
		public static int spam_protection_is_activated = 2131755230;
		public static int start_free_trial = 2131755231;
		public static int subscribe = 2131755233;
		public static int support = 2131755234;
		public static int support_subject = 2131755235;
		public static int take_control_of_notifications = 2131755236;
		public static int take_control_of_your_notification_center = 2131755237;
		public static int tap_plus_to_add = 2131755238;
		public static int terms_of_service = 2131755239;
		public static int time_saved = 2131755240;
		public static int to_send_you_reports = 2131755241;
		public static int to_telegram = 2131755242;
		public static int to_use_the_app = 2131755243;
		public static int via_email = 2131755244;
		public static int view_block_log = 2131755245;
		public static int view_settings = 2131755246;
		public static int we_bring_peace_to_your_pocket = 2131755247;
		public static int we_work_to_keep_you_focused = 2131755248;
		public static int you_are_protected = 2131755249;

		private string() {}
	}
	public static final class style {
		public static int AppTheme_Dialog_MyDialogTheme = 2131820552;
		public static int Theme_SilentShield = 2131821131;
		public static int Theme_SilentShield_Starting = 2131821132;
		public static int datetime = 2131821581;
		public static int word_title = 2131821582;

		private style() {}
	}
	public static final class xml {
		public static int backup_rules = 2131951617;
		public static int data_extraction_rules = 2131951619;

		private xml() {}
	}
}
