/*
 * Twenty named int constants in a final class without instance state, each read as a static field
 * and inlined into callers at compile time. All share the upper half 0x7f0c and run from
 * 0x7f0c0000 to 0x7f0c0020 with gaps; for instance, no name takes 0x7f0c0002 or 0x7f0c0003.
 * Declaration order does not follow value order.
 */
package unnamed;

public final class IntegerRes {

    public static final int abc_config_activityDefaultDur = 0x7f0c0005;
    public static final int abc_config_activityShortDur = 0x7f0c0006;
    public static final int abc_max_action_buttons = 0x7f0c0000;
    public static final int actionbarSwitchAnimationInMillis = 0x7f0c0008;
    public static final int actionbar_background_anim = 0x7f0c0009;
    public static final int actionbar_search_anim = 0x7f0c000a;
    public static final int actionbar_show_hide_anim = 0x7f0c000b;
    public static final int cancel_button_image_alpha = 0x7f0c000c;
    public static final int cpb_default_max_sweep_angle = 0x7f0c000d;
    public static final int cpb_default_min_sweep_angle = 0x7f0c000e;
    public static final int keyboard_wait = 0x7f0c0016;
    public static final int selector_fade = 0x7f0c0001;
    public static final int spb_default_interpolator = 0x7f0c001a;
    public static final int spb_default_sections_count = 0x7f0c001b;
    /**
     * The field's own value is 0x7f0c001c, which is 2131492892 when read as a plain decimal int.
     */
    public static final int splashScreenWaitTimeInMillis = 0x7f0c001c;
    public static final int status_bar_notification_info_maxnum = 0x7f0c001d;
    public static final int toolbar_animation_selectorMoveInMillis = 0x7f0c001e;
    public static final int toolbar_itemsSize = 0x7f0c001f;
    public static final int toolbar_show_hide_anim = 0x7f0c0020;
    public static final int transitionAnimInMillis = 0x7f0c0004;
}
