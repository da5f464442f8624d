/*
 * Integer constants grouped in one final class, with no two constants sharing a value.
 * UpdateRequiredDialog passes UPDATE_REQUIRED_TITLE and UPDATE_REQUIRED_MESSAGE to
 * Resources.getString, so those two serve as string resource ids.
 */
package unnamed;

public final class ResourceIds {


    /**
     * This is a blank final assigned in the static block rather than with a constant initializer.
     * Java therefore does not treat it as a compile-time constant: it is read from this class at
     * run time, not copied into callers, and it cannot be used as a switch case label.
     */
    public static final int UPDATE_REQUIRED_MESSAGE;
    /**
     * This is a blank final set in the static block, with the same run-time reading rule as the
     * field above.
     */
    public static final int UPDATE_REQUIRED_TITLE;
    /**
     * The fields from here on have constant initializers, so the compiler inlines their values
     * into every class that uses them. Changing one requires recompiling those classes as well.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;

    /**
     * This is the third blank final assigned in the static block below.
     */
    public static final int appDetailedVersion;
    public static final int app_name = 2131230825;
    public static final int btn_cancel = 2131230844;
    public static final int btn_update = 2131230879;
    public static final int com_facebook_image_download_unknown_error = 2131230739;
    public static final int com_facebook_internet_permission_error_message = 2131230740;
    public static final int com_facebook_internet_permission_error_title = 2131230741;
    public static final int com_facebook_like_button_liked = 2131230742;
    public static final int com_facebook_like_button_not_liked = 2131230743;
    public static final int com_facebook_loading = 2131230744;
    public static final int com_facebook_loginview_cancel_action = 2131230745;
    public static final int com_facebook_loginview_log_in_button = 2131230746;
    public static final int com_facebook_loginview_log_in_button_long = 2131230747;
    public static final int com_facebook_loginview_log_out_action = 2131230748;
    public static final int com_facebook_loginview_log_out_button = 2131230749;
    public static final int com_facebook_loginview_logged_in_as = 2131230750;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230751;
    public static final int com_facebook_send_button_text = 2131230752;
    public static final int com_facebook_share_button_text = 2131230753;
    public static final int com_facebook_tooltip_default = 2131230754;
    public static final int contat_two_strings = 2131230905;
    public static final int cpb_default_rotation_speed = 2131230911;
    public static final int cpb_default_sweep_speed = 2131230912;
    public static final int define_smoothprogressbar = 2131230922;
    public static final int error_authentication = 2131230934;
    public static final int error_no_connection = 2131230940;
    public static final int error_parsing_json = 2131230943;
    public static final int error_server = 2131230944;
    public static final int error_timeout = 2131230945;
    public static final int error_unknown = 2131230946;
    public static final int library_smoothprogressbar_author = 2131231042;
    public static final int library_smoothprogressbar_authorWebsite = 2131231043;
    public static final int library_smoothprogressbar_isOpenSource = 2131231044;
    public static final int library_smoothprogressbar_libraryDescription = 2131231045;
    public static final int library_smoothprogressbar_libraryName = 2131231046;
    public static final int library_smoothprogressbar_libraryVersion = 2131231047;
    public static final int library_smoothprogressbar_libraryWebsite = 2131231048;
    public static final int library_smoothprogressbar_licenseId = 2131231049;
    public static final int library_smoothprogressbar_repositoryLink = 2131231050;
    public static final int messenger_send_button_text = 2131230786;
    public static final int platform = 2131231122;
    public static final int pull_to_refresh_pull_label = 2131230788;
    public static final int pull_to_refresh_refreshing_label = 2131230789;
    public static final int pull_to_refresh_release_label = 2131230790;
    public static final int spb_default_speed = 2131231386;
    public static final int status_bar_notification_info_overflow = 2131230787;
    public static final int user_agent = 2131231421;

    static {
        UPDATE_REQUIRED_MESSAGE = 2131230801;
        UPDATE_REQUIRED_TITLE = 2131230802;
        appDetailedVersion = 2131230824;
    }

}
