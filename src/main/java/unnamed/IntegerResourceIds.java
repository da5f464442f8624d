/*
 * Holds named int constants with no logic around them. Most get their value where they are
 * declared; four are blank finals assigned in the static block.
 */
package unnamed;

public final class IntegerResourceIds {
    public static final int abc_config_activityDefaultDur = 2131492869;
    public static final int abc_config_activityShortDur = 2131492870;
    public static final int abc_max_action_buttons = 2131492864;
    public static final int actionbarSwitchAnimationInMillis = 2131492872;
    public static final int actionbar_background_anim = 2131492873;
    public static final int actionbar_search_anim = 2131492874;
    public static final int actionbar_show_hide_anim = 2131492875;
    public static final int cancel_button_image_alpha = 2131492876;
    public static final int cpb_default_max_sweep_angle = 2131492877;
    public static final int cpb_default_min_sweep_angle = 2131492878;
    /**
     * It is declared without a value, so the language requires the static block to assign it
     * exactly once before the class finishes initializing.
     */
    public static final int feed_comments_lines;
    public static final int feed_size;
    public static final int keyboard_wait = 2131492886;
    public static final int selector_fade = 2131492865;
    public static final int show_help_post_popup = 2131492889;
    public static final int spb_default_interpolator = 2131492890;
    public static final int spb_default_sections_count = 2131492891;
    public static final int splashScreenWaitTimeInMillis = 2131492892;
    public static final int status_bar_notification_info_maxnum = 2131492893;
    public static final int toolbar_animation_selectorMoveInMillis = 2131492894;
    public static final int toolbar_itemsSize = 2131492895;
    public static final int toolbar_show_hide_anim = 2131492896;
    public static final int transitionAnimInMillis = 2131492868;
    public static final int volley_retries;
    public static final int volley_timeout;

    static {
        // These four are assigned in a static initializer rather than at declaration, so they are
        // not constant expressions. Other classes read them from this class at run time, and they
        // cannot serve as switch case labels, while the others are copied into callers at compile
        // time.
        feed_comments_lines = 2131492881;
        feed_size = 2131492882;
        volley_retries = 2131492897;
        volley_timeout = 2131492898;
    }
}
