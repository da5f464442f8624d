/*
 * Maps each of 164 names to a fixed int, held as a public static final field of a final class that
 * has no instance members. Every value shares the upper half 0x7f0d, so only the low 16 bits
 * differ between names, and all values are positive because the top byte 0x7f is below the sign
 * bit. Being compile-time constants, the values are inlined into callers and can serve as switch
 * case labels.
 */
package unnamed;

/**
 * No constructor is declared, so Java supplies a public no-argument one; any instance carries no
 * state, and every use goes through the static fields.
 */
public final class IdRes {

    /**
     * As a worked conversion, 0x7f0d0168 is 2131558760 in decimal, the form these values take when
     * printed as plain ints.
     */
    public static final int CropOverlayView = 0x7f0d0168;
    public static final int ImageView_image = 0x7f0d0167;
    public static final int action0 = 0x7f0d0251;
    /**
     * action_bar (0x7f0d0085), actionbar_view (0x7f0d00b5) and actionbarTop (0x7f0d01ea) are three
     * separate values, so comparing against one of these names never matches the others.
     */
    public static final int action_bar = 0x7f0d0085;
    /**
     * This is the smallest value in this class, 0x7f0d0001. The values climb to 0x7f0d025b but
     * leave gaps; for example, no name takes 0x7f0d0005 through 0x7f0d0008, so the values cannot
     * index a dense table by subtracting a base.
     */
    public static final int action_bar_activity_content = 0x7f0d0001;
    public static final int action_bar_container = 0x7f0d0084;
    public static final int action_bar_root = 0x7f0d0080;
    public static final int action_bar_spinner = 0x7f0d0002;
    public static final int action_bar_subtitle = 0x7f0d0066;
    public static final int action_bar_title = 0x7f0d0065;
    public static final int action_context_bar = 0x7f0d0086;
    public static final int action_divider = 0x7f0d0255;
    public static final int action_menu_divider = 0x7f0d0003;
    public static final int action_menu_presenter = 0x7f0d0004;
    public static final int action_mode_bar = 0x7f0d0082;
    public static final int action_mode_bar_stub = 0x7f0d0081;
    public static final int action_mode_close_button = 0x7f0d0067;
    public static final int activity_chooser_view_content = 0x7f0d0068;
    public static final int actionbarBottom = 0x7f0d01f0;
    public static final int actionbarTop = 0x7f0d01ea;
    public static final int actionbar_image = 0x7f0d01ef;
    public static final int actionbar_mainContent = 0x7f0d01eb;
    public static final int actionbar_title = 0x7f0d01ee;
    public static final int actionbar_view = 0x7f0d00b5;
    public static final int alertTitle = 0x7f0d0074;
    /**
     * always (0x7f0d0048) and display_always (0x7f0d0061) are distinct values, as are never
     * (0x7f0d004b) and never_display (0x7f0d0062), so code that tests one of a pair does not see
     * the other.
     */
    public static final int always = 0x7f0d0048;
    public static final int automatic = 0x7f0d0060;
    public static final int beginning = 0x7f0d0040;
    public static final int body = 0x7f0d00b3;
    public static final int bottom = 0x7f0d0045;
    public static final int box_count = 0x7f0d005c;
    public static final int btnActionBar = 0x7f0d01e9;
    public static final int btnNo = 0x7f0d00bf;
    public static final int btnYes = 0x7f0d00c0;
    public static final int button = 0x7f0d005d;
    public static final int buttonPanel = 0x7f0d006f;
    public static final int cancel_action = 0x7f0d0252;
    public static final int center = 0x7f0d005f;
    public static final int checkbox = 0x7f0d007d;
    public static final int chronometer = 0x7f0d0258;
    public static final int coathmarkview = 0x7f0d00b6;
    public static final int collapseActionView = 0x7f0d0049;
    public static final int com_facebook_body_frame = 0x7f0d015d;
    public static final int com_facebook_button_xout = 0x7f0d015f;
    public static final int com_facebook_fragment_container = 0x7f0d015b;
    public static final int com_facebook_login_activity_progress_bar = 0x7f0d015c;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d0161;
    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0d0160;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d015e;
    public static final int connectivity_background = 0x7f0d01f2;
    public static final int connectivity_icon = 0x7f0d01f3;
    public static final int connectivity_text = 0x7f0d01f4;
    public static final int container = 0x7f0d00cc;
    public static final int content = 0x7f0d00bd;
    public static final int contentButtons = 0x7f0d00be;
    public static final int contentPanel = 0x7f0d0075;
    public static final int content_area = 0x7f0d019c;
    public static final int custom = 0x7f0d007b;
    public static final int customPanel = 0x7f0d007a;
    public static final int decor_content_parent = 0x7f0d0083;
    public static final int default_activity_button = 0x7f0d006b;
    public static final int disableHome = 0x7f0d002c;
    public static final int display_always = 0x7f0d0061;
    public static final int edit_query = 0x7f0d0087;
    public static final int emailSignupButton = 0x7f0d01e5;
    public static final int end = 0x7f0d0041;
    /**
     * This is the largest value here, 0x7f0d025b, which is 2131559003 in decimal.
     */
    public static final int end_padder = 0x7f0d025b;
    public static final int expand_activities_button = 0x7f0d0069;
    public static final int expanded_menu = 0x7f0d007c;
    public static final int generic_bar = 0x7f0d01f1;
    public static final int header = 0x7f0d00b4;
    /**
     * home (0x7f0d0009), homeAsUp (0x7f0d002d) and showHome (0x7f0d0030) all differ, so matching
     * on home does not cover the other two.
     */
    public static final int home = 0x7f0d0009;
    public static final int homeAsUp = 0x7f0d002d;
    public static final int icon = 0x7f0d006d;
    public static final int ifRoom = 0x7f0d004a;
    public static final int image = 0x7f0d006a;
    public static final int image_view = 0x7f0d019b;
    public static final int info = 0x7f0d025a;
    public static final int inline = 0x7f0d005e;
    public static final int inside = 0x7f0d004d;
    public static final int large = 0x7f0d0063;
    public static final int lastActionPending = 0x7f0d000b;
    public static final int left = 0x7f0d003d;
    public static final int leftIcons = 0x7f0d01ec;
    /**
     * line1 (0x7f0d0256) and line3 (0x7f0d0259) are three apart, and time and chronometer take the
     * two values between them.
     */
    public static final int line1 = 0x7f0d0256;
    public static final int line3 = 0x7f0d0259;
    public static final int listMode = 0x7f0d0029;
    public static final int list_item = 0x7f0d006c;
    public static final int logo = 0x7f0d01e6;
    public static final int media_actions = 0x7f0d0254;
    public static final int message = 0x7f0d00c1;
    public static final int messenger_send_button = 0x7f0d0248;
    public static final int middle = 0x7f0d0042;
    public static final int multiply = 0x7f0d0034;
    public static final int never = 0x7f0d004b;
    public static final int never_display = 0x7f0d0062;
    public static final int none = 0x7f0d002e;
    public static final int normal = 0x7f0d002a;
    public static final int off = 0x7f0d0039;
    public static final int on = 0x7f0d003a;
    public static final int onTouch = 0x7f0d003b;
    public static final int open_graph = 0x7f0d0059;
    public static final int outside = 0x7f0d004e;
    public static final int page = 0x7f0d005a;
    public static final int parentPanel = 0x7f0d0071;
    public static final int progress_circular = 0x7f0d0021;
    public static final int progress_horizontal = 0x7f0d0022;
    public static final int ptr_content = 0x7f0d0023;
    public static final int ptr_progress = 0x7f0d0024;
    public static final int ptr_text = 0x7f0d0025;
    public static final int radio = 0x7f0d007f;
    public static final int right = 0x7f0d003e;
    public static final int rightIcons = 0x7f0d01ed;
    public static final int screen = 0x7f0d0035;
    public static final int scrollIndicatorDown = 0x7f0d0079;
    public static final int scrollIndicatorUp = 0x7f0d0076;
    public static final int scrollView = 0x7f0d0077;
    public static final int search_badge = 0x7f0d0089;
    public static final int search_bar = 0x7f0d0088;
    public static final int search_button = 0x7f0d008a;
    public static final int search_close_btn = 0x7f0d008f;
    public static final int search_edit_frame = 0x7f0d008b;
    public static final int search_go_btn = 0x7f0d0091;
    public static final int search_mag_icon = 0x7f0d008c;
    public static final int search_plate = 0x7f0d008d;
    public static final int search_src_text = 0x7f0d008e;
    public static final int search_voice_btn = 0x7f0d0092;
    public static final int select_dialog_listview = 0x7f0d0093;
    public static final int selector = 0x7f0d01e7;
    public static final int separator = 0x7f0d0117;
    public static final int shortcut = 0x7f0d007e;
    public static final int showCustom = 0x7f0d002f;
    public static final int showHome = 0x7f0d0030;
    public static final int showTitle = 0x7f0d0031;
    public static final int small = 0x7f0d0064;
    public static final int spacer = 0x7f0d0070;
    public static final int spb_interpolator_accelerate = 0x7f0d0055;
    public static final int spb_interpolator_acceleratedecelerate = 0x7f0d0056;
    public static final int spb_interpolator_decelerate = 0x7f0d0057;
    public static final int spb_interpolator_linear = 0x7f0d0058;
    public static final int split_action_bar = 0x7f0d0026;
    public static final int src_atop = 0x7f0d0036;
    public static final int src_in = 0x7f0d0037;
    public static final int src_over = 0x7f0d0038;
    public static final int standard = 0x7f0d0050;
    public static final int status_bar_latest_event_content = 0x7f0d0253;
    public static final int submit_area = 0x7f0d0090;
    public static final int tabMode = 0x7f0d002b;
    public static final int text = 0x7f0d0132;
    /**
     * text1 and text2 take the consecutive values 0x7f0d0162 and 0x7f0d0163, while text
     * (0x7f0d0132) lies apart from both.
     */
    public static final int text1 = 0x7f0d0162;
    public static final int text2 = 0x7f0d0163;
    public static final int textSpacerNoButtons = 0x7f0d0078;
    public static final int time = 0x7f0d0257;
    public static final int title = 0x7f0d006e;
    public static final int title_template = 0x7f0d0073;
    public static final int toolbar = 0x7f0d0170;
    public static final int top = 0x7f0d0047;
    public static final int topPanel = 0x7f0d0072;
    public static final int unknown = 0x7f0d005b;
    public static final int up = 0x7f0d0027;
    public static final int useLogo = 0x7f0d0032;
    public static final int viewpager_id = 0x7f0d0028;
    public static final int withText = 0x7f0d004c;
    /**
     * Declaration order does not follow value order: this 0x7f0d0033 comes right after 0x7f0d004c,
     * so the listing cannot be read as sorted by value.
     */
    public static final int wrap_content = 0x7f0d0033;
}
