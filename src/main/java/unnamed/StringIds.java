/*
 * Gathers fixed int identifiers under readable names, grouped by the section comments into server
 * addresses, user and social calls, services, notifications, errors and entries named after
 * libraries. The class holds no logic, and nothing here reads or checks the values. Each field is
 * a static final int set from a literal, so javac copies the value into every class that reads it.
 * A changed number therefore takes effect in those classes only after they are recompiled.
 */
package unnamed;

public final class StringIds {
	/**
	 * These are three separate server address ids, and nothing in this class picks one, so the
	 * reader of the field decides which entry is used.
	 */
	public static final int serverURL_PROD = 2131231202;
	public static final int serverURL_Dogfood = 2131231201;
	public static final int serverURL = 2131231200;
	/* user section */
	public static final int user_login = 2131231436;
	/**
	 * User ids do not rise in declaration order. user_login is 2131231436 while the later
	 * user_delete_account is 2131231423, and the values instead follow the alphabetical order of
	 * the names.
	 */
	public static final int user_login_facebook = 2131231437;
	public static final int user_login_twitter = 2131231438;
	public static final int user_logout = 2131231439;
	public static final int user_profile = 2131231441;
	public static final int user_delete_account = 2131231423;
	public static final int user_edit=2131231424;
	public static final int user_reset_password_email = 2131231444;
	public static final int user_users=2131231446;
	public static final int user_get_user = 2131231429;
	public static final int user_change_password=2131231422;
	public static final int user_image = 2131231430;
	public static final int user_inbox_get = 2131231433;
	public static final int user_inbox_get_number_of_new_messages = 2131231435;
	public static final int user_inbox_get_message = 2131231434;
	public static final int user_inbox_declare_message_as_read = 2131231432;
	public static final int user_inbox_declare_all_message_as_seen = 2131231431;
	public static final int user_register=2131231442;
	public static final int user_register_twitter=2131231443;
	
	public static final int user_wishlist=2131231447;
	public static final int user_wishlist_add = 2131231448;
	public static final int user_wishlist_delete = 2131231449;
	public static final int user_wishlist_ids = 2131231450;
	public static final int user_feed=2131231425;
	/**
	 * social_facebook_friends is declared in the user section, but its value lies among the social
	 * ids, between social_edit_post and social_featured_posts.
	 */
	public static final int social_facebook_friends=2131231243;
	public static final int user_match=2131231440;
	/* end user section */

	
	public static final int app_name = 2131230825;
	public static final int appDetailedVersion = 2131230824;
	public static final int application_settings = 2131230827;
	public static final int update_push_notification_token = 2131231420;
	public static final int weblog_projectkey = 2131231451;
	public static final int user_agent = 2131231421;
	public static final int btn_update = 2131230879;
	public static final int btn_cancel = 2131230844;
	
	/* notifications */
	public static final int notification_mention_subject = 2131231097;
	/**
	 * Only the comment and help response notifications have a body id here, and the other
	 * notifications have just a subject id.
	 */
	public static final int notification_like_subject = 2131231096;
	public static final int notification_comment_subject = 2131231091;
	public static final int notification_comment_body = 2131231090;
	public static final int notification_help_response_body = 2131231094;
	public static final int notification_help_response_subject = 2131231095;
	public static final int notification_follow_subject = 2131231092;
	public static final int notification_followupcomment_subject = 2131231093;
	/* end notifications */
	
	public static final int keywords_sugestion = 2131231040;
	public static final int keywords_featured = 2131231039;
	
	/* services */
	public static final int service_categories = 2131231203;
	/**
	 * Service values rise in the alphabetical order of the names, from service_categories at
	 * 2131231203 to service_upload_search_image at 2131231212, not in declaration order.
	 */
	public static final int service_get_browse_by_post = 2131231205;
	public static final int service_get_colors = 2131231206;
	public static final int service_create_post = 2131231204;
	public static final int service_post_search = 2131231209;
	public static final int service_post_search_refine = 2131231210;
	public static final int service_upload_search_image = 2131231212;
	public static final int service_most_popular_images = 2131231207;
	public static final int service_product = 2131231211;
	public static final int service_post_help_from_personal_stylist=2131231208;
	/* end services */
	
	/* social */
	public static final int social_home_main = 2131231256;
	/**
	 * Social ids run alphabetically from social_comment_delete at 2131231236 to
	 * social_unlinkaccount_facebook at 2131231268, and some numbers in that span are used by no
	 * field here.
	 */
	public static final int social_home_all_posts=2131231252;
	public static final int social_home_all_products=2131231253;
	public static final int social_home_all_tags=2131231254;
	public static final int social_home_all_users=2131231255;
	public static final int social_post_id=2131231261;
	public static final int social_comment_list=2131231237;
	public static final int social_comment_post=2131231238;
	public static final int social_comment_delete=2131231236;
	public static final int social_delete_post=2131231239;
	public static final int social_edit_post=2131231240;
	public static final int social_like=2131231258;
	public static final int social_unlike=2131231267;
	public static final int social_featured_posts=2131231244;
	public static final int social_featured_tags=2131231245;
	public static final int social_feed=2131231246;
	public static final int social_tags_post=2131231264;
	public static final int social_search_tags=2131231263;
	public static final int social_twitter_friends = 2131231265;
	public static final int social_follow = 2131231247;
	public static final int social_unfollow = 2131231266;
	public static final int social_follow_all = 2131231248;
	public static final int social_is_following = 2131231257;
	public static final int social_get_followed = 2131231250;
	public static final int social_get_followers = 2131231251;
	public static final int social_post_addressbook_friends_invite = 2131231260;
	public static final int social_get_addressbook_friends = 2131231249;
	public static final int social_report_abuse = 2131231262;
	public static final int social_linkaccount_facebook = 2131231259;
	public static final int social_unlinkaccount_facebook = 2131231268;
	/* end social */
	
	public static final int user_get_featured_users=2131231426;
	
	/**
	 * These user ids are declared after the social section, but their values fall inside the user
	 * range, between user_edit and user_get_user. Likewise, user_reset_password_token_pass falls
	 * between user_reset_password_email and user_users.
	 */
	public static final int user_get_otherasapers = 2131231427;
	public static final int user_get_otherasapers_querypart_user_id = 2131231428;
	
	public static final int user_reset_password_token_pass=2131231445;
	
	public static final int platform = 2131231122;
	public static final int price = 2131231130;
	
	/* errors */
	public static final int error_no_connection = 2131230940;
	/**
	 * Error values follow the alphabetical order of the names, so error_authentication has the
	 * lowest value and error_update_available the highest.
	 */
	public static final int error_gcm = 2131230938;
	public static final int error_authentication = 2131230934;
	public static final int error_update_available = 2131230947;
	public static final int error_server = 2131230944;
	public static final int error_timeout = 2131230945;
	public static final int error_parsing_json = 2131230943;
	public static final int error_forbidden = 2131230937;
	public static final int error_unknown = 2131230946;
	/* endErrors */
	
	public static final int instagram_link_account = 2131230981;
	public static final int instagram_unlink_account = 2131230984;

	/* base activities */
	public static final int contat_two_strings = 2131230905;
	/* end base activities */

	/* smoothprogressbar library */
	public static final int define_smoothprogressbar = 2131230922;
	public static final int cpb_default_rotation_speed = 2131230911;
	public static final int cpb_default_sweep_speed = 2131230912;
	public static final int spb_default_speed = 2131231386;
	/**
	 * The library_smoothprogressbar entries are nine separate ids, one per field, and this class
	 * holds only the ids.
	 */
	public static final int library_smoothprogressbar_libraryName = 2131231046;
	public static final int library_smoothprogressbar_authorWebsite = 2131231043;
	public static final int library_smoothprogressbar_isOpenSource = 2131231044;
	public static final int library_smoothprogressbar_libraryDescription = 2131231045;
	public static final int library_smoothprogressbar_libraryVersion = 2131231047;
	public static final int library_smoothprogressbar_author = 2131231042;
	public static final int library_smoothprogressbar_repositoryLink = 2131231050;
	public static final int library_smoothprogressbar_libraryWebsite = 2131231048;
	public static final int library_smoothprogressbar_licenseId = 2131231049;
	/* end smoothprogressbar library */
	
	/* facebook library */
		public static final int com_facebook_image_download_unknown_error=2131230739;
		/**
		 * messenger_send_button_text is grouped with these ids even though its name lacks the
		 * com_facebook prefix.
		 */
		public static final int com_facebook_internet_permission_error_message=2131230740;
		public static final int com_facebook_internet_permission_error_title=2131230741;
		public static final int com_facebook_like_button_liked=2131230742;
		public static final int com_facebook_like_button_not_liked=2131230743;
		public static final int com_facebook_loading=2131230744;
		public static final int com_facebook_loginview_log_in_button=2131230746;
		public static final int com_facebook_loginview_log_in_button_long=2131230747;
		public static final int com_facebook_loginview_log_out_button=2131230749;
		public static final int com_facebook_loginview_log_out_action=2131230748;
		public static final int com_facebook_loginview_cancel_action=2131230745;
		public static final int com_facebook_loginview_logged_in_using_facebook=2131230751;
		public static final int com_facebook_loginview_logged_in_as=2131230750;
		public static final int com_facebook_share_button_text=2131230753;
		public static final int com_facebook_tooltip_default=2131230754;
		public static final int com_facebook_send_button_text=2131230752;
		public static final int messenger_send_button_text=2131230786;
	/* end facebook library*/
	
	/* AppCompat actionbar */
		public static final int abc_action_bar_home_description = 2131230720;
		/**
		 * The abc_ values run from 2131230720 to 2131230738, the lowest in the class, and the
		 * com_facebook values continue directly from 2131230739.
		 */
		public static final int abc_action_bar_home_description_format = 2131230721;
		public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
		public static final int abc_action_bar_up_description = 2131230723;
		public static final int abc_action_menu_overflow_description = 2131230724;
		public static final int abc_toolbar_collapse_description = 2131230738;
		public static final int abc_search_hint = 2131230730;
		public static final int abc_searchview_description_search = 2131230733;
		public static final int abc_searchview_description_query = 2131230732;
		public static final int abc_searchview_description_voice = 2131230735;
		public static final int abc_searchview_description_clear = 2131230731;
		public static final int abc_searchview_description_submit = 2131230734;
		public static final int abc_action_mode_done = 2131230725;
		public static final int abc_activity_chooser_view_see_all = 2131230726;
		public static final int abc_activitychooserview_choose_application = 2131230727;
		public static final int abc_shareactionprovider_share_with_application = 2131230737;
		public static final int abc_shareactionprovider_share_with = 2131230736;
		public static final int abc_capital_on = 2131230729;
		public static final int abc_capital_off = 2131230728;
	/* end AppCompat actionbar*/
		
	public static final int status_bar_notification_info_overflow = 2131230787;
	public static final int pull_to_refresh_pull_label = 2131230788;
	public static final int pull_to_refresh_refreshing_label = 2131230789;
	public static final int pull_to_refresh_release_label = 2131230790;
	public static final int internet_connection_down_message = 2131231026;
	/**
	 * These two fields use upper-case names unlike the rest, so callers must spell them exactly
	 * this way.
	 */
	public static final int UPDATE_REQUIRED_MESSAGE = 2131230801;
	public static final int UPDATE_REQUIRED_TITLE = 2131230802;
}
