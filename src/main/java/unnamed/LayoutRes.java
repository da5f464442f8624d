/*
 * Sixty-one named int constants in a final class with no instance state, read as static fields and
 * inlined into callers at compile time. Every value shares the upper half 0x7f03, and the values
 * rise strictly in declaration order from 0x7f030000 to 0x7f030125, so no two names share a value.
 */
package unnamed;

public final class LayoutRes {

    /**
     * The entries from here through abc_select_dialog_material fill 0x7f030000 to 0x7f030018 with
     * no gap, one value per name in listing order.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
    public static final int abc_alert_dialog_material = 0x7f03000a;
    public static final int abc_dialog_title_material = 0x7f03000b;
    public static final int abc_expanded_menu_layout = 0x7f03000c;
    public static final int abc_list_menu_item_checkbox = 0x7f03000d;
    public static final int abc_list_menu_item_icon = 0x7f03000e;
    public static final int abc_list_menu_item_layout = 0x7f03000f;
    public static final int abc_list_menu_item_radio = 0x7f030010;
    public static final int abc_popup_menu_item_layout = 0x7f030011;
    public static final int abc_screen_content_include = 0x7f030012;
    public static final int abc_screen_simple = 0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
    public static final int abc_screen_toolbar = 0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
    public static final int abc_search_view = 0x7f030017;
    public static final int abc_select_dialog_material = 0x7f030018;
    /**
     * After 0x7f030018 the values skip ahead to 0x7f03002c. From here on they keep rising but with
     * gaps, such as 0x7f030035 to 0x7f030039 between the two adjacent alert_ entries.
     */
    public static final int activity_actionbar = 0x7f03002c;
    public static final int activity_splashscreen = 0x7f030031;
    public static final int alert_abs_standard = 0x7f030033;
    public static final int alert_buttons_update = 0x7f030035;
    public static final int alert_layout_update = 0x7f030039;
    public static final int com_facebook_activity_layout = 0x7f030071;
    public static final int com_facebook_login_fragment = 0x7f030072;
    public static final int com_facebook_tooltip_bubble = 0x7f030073;
    public static final int component_imm_textswitcher = 0x7f030074;
    public static final int crop_image_view = 0x7f030077;
    public static final int default_header = 0x7f03007b;
    public static final int dummy_activity_toolbar = 0x7f03007c;
    /**
     * fragment_crossfade (0x7f03008c) and fragment_toolbar (0x7f0300b7) are separate values with a
     * wide gap between them.
     */
    public static final int fragment_crossfade = 0x7f03008c;
    public static final int fragment_toolbar = 0x7f0300b7;
    public static final int frame_actionbar_icon = 0x7f0300ba;
    public static final int frame_actionbar_normal = 0x7f0300bb;
    public static final int frame_actionbar_refresh = 0x7f0300bc;
    public static final int frame_connectivity = 0x7f0300be;
    /**
     * The six messenger_button_send_ names take the consecutive run 0x7f03010b to 0x7f030110.
     */
    public static final int messenger_button_send_blue_large = 0x7f03010b;
    public static final int messenger_button_send_blue_round = 0x7f03010c;
    public static final int messenger_button_send_blue_small = 0x7f03010d;
    public static final int messenger_button_send_white_large = 0x7f03010e;
    public static final int messenger_button_send_white_round = 0x7f03010f;
    public static final int messenger_button_send_white_small = 0x7f030110;
    /**
     * The eight notification_ names take the consecutive run 0x7f030113 to 0x7f03011a.
     */
    public static final int notification_media_action = 0x7f030113;
    public static final int notification_media_cancel_action = 0x7f030114;
    public static final int notification_template_big_media = 0x7f030115;
    public static final int notification_template_big_media_narrow = 0x7f030116;
    public static final int notification_template_lines = 0x7f030117;
    public static final int notification_template_media = 0x7f030118;
    public static final int notification_template_part_chronometer = 0x7f030119;
    public static final int notification_template_part_time = 0x7f03011a;
    /**
     * The three select_dialog_ names take 0x7f030120 to 0x7f030122.
     */
    public static final int select_dialog_item_material = 0x7f030120;
    public static final int select_dialog_multichoice_material = 0x7f030121;
    public static final int select_dialog_singlechoice_material = 0x7f030122;
    /**
     * This is the largest value here, 0x7f030125, which is 2130903333 in decimal.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f030125;
}
