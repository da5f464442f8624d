/*
 * Twelve named int constants in a final class with no instance state, read by callers as static
 * fields. As compile-time constants they are copied into each caller when it compiles, so a
 * changed value reaches other classes only once those are recompiled.
 */
package unnamed;

public final class BoolRes {

    public static final int abc_action_bar_embed_tabs = 0x7f090003;
    public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f090001;
    public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f090004;
    /**
     * This is the lowest value here; together the twelve values fill 0x7f090000 through 0x7f09000b
     * with no gaps or repeats.
     */
    public static final int abc_allow_stacked_button_bar = 0x7f090000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f090005;
    public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f090002;
    public static final int abc_config_closeDialogWhenTouchOutside = 0x7f090006;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f090007;
    public static final int debugMode = 0x7f090008;
    public static final int spb_default_mirror_mode = 0x7f090009;
    public static final int spb_default_progressiveStart_activated = 0x7f09000a;
    public static final int spb_default_reversed = 0x7f09000b;
}
