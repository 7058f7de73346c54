/*
 * Holds int constants that identify views and layout values, and name the attribute values they
 * use. Code refers to them by field name through ResourceIds.Id.
 */
package unnamed;

public final class ResourceIds {

    /**
     * Each field is a static final int set from a literal, which makes it a compile-time constant.
     * The compiler copies the number into any class that uses it. If a value here changes, callers
     * compiled earlier keep the old number until they are rebuilt.
     */
    public static final class Id {

        /**
         * Fields are listed by name, not by value. The position of a field says nothing about its
         * number or its neighbours' numbers.
         */
        public static final int action0 = 2131689705;
        public static final int action_bar = 2131689579;
        public static final int action_bar_activity_content = 2131689472;
        public static final int action_bar_container = 2131689578;
        public static final int action_bar_root = 2131689574;
        public static final int action_bar_spinner = 2131689473;
        public static final int action_bar_subtitle = 2131689545;
        public static final int action_bar_title = 2131689544;
        public static final int action_container = 2131689702;
        public static final int action_context_bar = 2131689580;
        public static final int action_divider = 2131689709;
        public static final int action_empty_btn = 2131689731;
        public static final int action_image = 2131689703;
        public static final int action_menu_divider = 2131689474;
        public static final int action_menu_presenter = 2131689475;
        public static final int action_mode_bar = 2131689576;
        public static final int action_mode_bar_stub = 2131689575;
        public static final int action_mode_close_button = 2131689546;
        public static final int action_search = 2131689739;
        public static final int action_text = 2131689704;
        public static final int action_up_btn = 2131689729;
        public static final int action_voice_btn = 2131689730;
        public static final int actions = 2131689717;
        public static final int activity_chooser_view_content = 2131689547;
        public static final int activity_collect = 2131689613;
        public static final int activity_permission = 2131689615;
        public static final int activity_update = 2131689630;
        public static final int activity_welcome = 2131689626;
        public static final int add = 2131689510;
        public static final int alertTitle = 2131689567;
        public static final int all = 2131689492;
        public static final int always = 2131689537;
        public static final int appbar_layout = 2131689601;
        public static final int auto = 2131689517;
        public static final int basic = 2131689493;
        public static final int beginning = 2131689535;
        public static final int bottom = 2131689518;
        public static final int btn_article_fab = 2131689598;
        public static final int btn_batch_group = 2131689667;
        public static final int btn_batch_layout = 2131689665;
        public static final int btn_batch_remove = 2131689666;
        public static final int btn_checkbox = 2131689681;
        public static final int btn_dialog_group_cancel = 2131689657;
        public static final int btn_dialog_group_confirm = 2131689658;
        public static final int btn_edit_camera = 2131689635;
        public static final int btn_edit_ok = 2131689637;
        public static final int btn_edit_picture = 2131689636;
        public static final int btn_edit_to_read = 2131689638;
        public static final int btn_read_to_edit = 2131689639;
        public static final int btn_return = 2131689633;
        public static final int btn_top = 2131689680;
        public static final int btn_update = 2131689623;
        public static final int btn_welcome = 2131689629;
        public static final int btns_batch = 2131689632;
        public static final int btns_editing = 2131689634;
        public static final int buttonPanel = 2131689554;
        public static final int cancel_action = 2131689706;
        public static final int center = 2131689519;
        public static final int center_horizontal = 2131689520;
        public static final int center_vertical = 2131689521;
        public static final int chains = 2131689494;
        public static final int checkbox = 2131689570;
        public static final int chronometer = 2131689714;
        public static final int clip_horizontal = 2131689530;
        public static final int clip_vertical = 2131689531;
        public static final int collapseActionView = 2131689538;
        public static final int contentPanel = 2131689557;
        public static final int content_recycler_view = 2131689604;
        public static final int coordinator_layout = 2131689600;
        public static final int custom = 2131689564;
        public static final int customPanel = 2131689563;
        public static final int decor_content_parent = 2131689577;
        public static final int default_activity_button = 2131689550;
        public static final int default_layout = 2131689679;
        public static final int design_bottom_sheet = 2131689644;
        public static final int design_menu_item_action_area = 2131689651;
        public static final int design_menu_item_action_area_stub = 2131689650;
        public static final int design_menu_item_text = 2131689649;
        public static final int design_navigation_view = 2131689648;
        public static final int dialog_group = 2131689654;
        public static final int dialog_group_layout = 2131689653;
        public static final int disableHome = 2131689499;
        public static final int drawer_layout = 2131689599;
        public static final int edit_dialog_group = 2131689656;
        public static final int edit_query = 2131689581;
        public static final int editor = 2131689631;
        public static final int end = 2131689522;
        public static final int end_padder = 2131689724;
        public static final int enterAlways = 2131689505;
        public static final int enterAlwaysCollapsed = 2131689506;
        public static final int exitUntilCollapsed = 2131689507;
        public static final int expand_activities_button = 2131689548;
        public static final int expanded_menu = 2131689569;
        public static final int fab_btn_add_close_sub = 2131689668;
        public static final int fab_btn_layout = 2131689664;
        public static final int fab_ic_add_close_sub = 2131689669;
        public static final int fab_main = 2131689662;
        public static final int fab_voice = 2131689659;
        public static final int fab_voice_text_cancel = 2131689661;
        public static final int fab_voice_text_pause = 2131689660;
        public static final int fill = 2131689532;
        public static final int fill_horizontal = 2131689533;
        public static final int fill_vertical = 2131689523;
        public static final int fixed = 2131689542;
        public static final int gifImageView = 2131689614;
        public static final int gif_js_loading = 2131689597;
        public static final int group_choose_view = 2131689607;
        public static final int group_menu_button = 2131689611;
        public static final int group_recycler_view = 2131689610;
        public static final int head_image = 2131689688;
        public static final int head_text = 2131689695;
        public static final int home = 2131689476;
        public static final int homeAsUp = 2131689500;
        public static final int icon = 2131689552;
        public static final int icon_group = 2131689718;
        public static final int ifRoom = 2131689539;
        public static final int image = 2131689549;
        public static final int imageView = 2131689674;
        /**
         * The permission-related ids are split across img_permission_*, permission_* and
         * text_permission_*. Name order scatters them, so a change to one set may need the others
         * found by name.
         */
        public static final int img_permission_autoStart = 2131689620;
        public static final int img_permission_overlays = 2131689617;
        public static final int info = 2131689715;
        public static final int item_title_press = 2131689682;
        public static final int item_touch_helper_previous_elevation = 2131689477;
        public static final int iv_fab_bg = 2131689663;
        public static final int iv_icon = 2131689671;
        public static final int largeLabel = 2131689642;
        public static final int left = 2131689524;
        public static final int line1 = 2131689720;
        public static final int line3 = 2131689722;
        public static final int listMode = 2131689496;
        public static final int list_item = 2131689551;
        public static final int loading_layout = 2131689596;
        public static final int logo_text = 2131689696;
        public static final int masked = 2131689738;
        public static final int media_actions = 2131689708;
        public static final int menu_item_layout = 2131689670;
        public static final int middle = 2131689536;
        public static final int mini = 2131689534;
        public static final int mirror_view_layout = 2131689612;
        public static final int multiply = 2131689511;
        public static final int navigation_header_container = 2131689647;
        public static final int never = 2131689540;
        public static final int none = 2131689495;
        public static final int normal = 2131689497;
        public static final int notification_background = 2131689716;
        public static final int notification_main_column = 2131689711;
        public static final int notification_main_column_container = 2131689710;
        public static final int packed = 2131689490;
        public static final int parallax = 2131689528;
        public static final int parent = 2131689487;
        public static final int parentPanel = 2131689556;
        public static final int permission_autoStart = 2131689619;
        public static final int permission_delay = 2131689622;
        public static final int permission_overlays = 2131689616;
        public static final int pin = 2131689529;
        public static final int progress_bar = 2131689595;
        public static final int progress_circular = 2131689478;
        public static final int progress_horizontal = 2131689479;
        public static final int radio = 2131689572;
        public static final int real_btn = 2131689640;
        public static final int revoke_layout = 2131689605;
        public static final int right = 2131689525;
        public static final int right_icon = 2131689719;
        public static final int right_revoke_button = 2131689606;
        public static final int right_side = 2131689712;
        public static final int root_layout = 2131689699;
        public static final int screen = 2131689512;
        public static final int scroll = 2131689508;
        public static final int scrollIndicatorDown = 2131689562;
        public static final int scrollIndicatorUp = 2131689558;
        public static final int scrollView = 2131689559;
        public static final int scrollable = 2131689543;
        /**
         * Search ids are scattered the same way: searchTextView, search_*, and suggestion_*
         * further down.
         */
        public static final int searchTextView = 2131689728;
        public static final int search_badge = 2131689583;
        public static final int search_bar = 2131689582;
        public static final int search_button = 2131689584;
        public static final int search_close_btn = 2131689589;
        public static final int search_edit_frame = 2131689585;
        public static final int search_go_btn = 2131689591;
        public static final int search_layout = 2131689725;
        public static final int search_mag_icon = 2131689586;
        public static final int search_plate = 2131689587;
        public static final int search_src_text = 2131689588;
        public static final int search_top_bar = 2131689727;
        public static final int search_view = 2131689608;
        public static final int search_voice_btn = 2131689592;
        public static final int select_dialog_listview = 2131689593;
        public static final int shade_loading = 2131689700;
        public static final int shortcut = 2131689571;
        public static final int showCustom = 2131689501;
        public static final int showHome = 2131689502;
        public static final int showTitle = 2131689503;
        public static final int si_icon = 2131689735;
        public static final int si_text = 2131689736;
        public static final int sidebar_circle = 2131689694;
        public static final int sidebar_logo = 2131689687;
        public static final int sidebar_user_body = 2131689692;
        public static final int sidebar_user_eyes = 2131689693;
        public static final int sidebar_wechat_login = 2131689691;
        public static final int sidebar_wechat_logout = 2131689690;
        public static final int smallLabel = 2131689641;
        public static final int snackbar_action = 2131689646;
        public static final int snackbar_text = 2131689645;
        public static final int snap = 2131689509;
        public static final int spacer = 2131689555;
        public static final int split_action_bar = 2131689480;
        public static final int spread = 2131689488;
        public static final int spread_inside = 2131689491;
        public static final int src_atop = 2131689513;
        public static final int src_in = 2131689514;
        public static final int src_over = 2131689515;
        public static final int start = 2131689526;
        public static final int status_bar_latest_event_content = 2131689707;
        public static final int submenuarrow = 2131689573;
        public static final int submit_area = 2131689590;
        public static final int suggestion_icon = 2131689734;
        public static final int suggestion_list = 2131689732;
        public static final int suggestion_text = 2131689733;
        public static final int swipe_layout = 2131689677;
        public static final int tabMode = 2131689498;
        public static final int text = 2131689723;
        public static final int text2 = 2131689721;
        public static final int textSpacerNoButtons = 2131689561;
        public static final int textSpacerNoTitle = 2131689560;
        public static final int textView = 2131689675;
        public static final int textView2 = 2131689676;
        public static final int text_author = 2131689684;
        public static final int text_dialog_classify_title = 2131689655;
        public static final int text_input_password_toggle = 2131689652;
        public static final int text_permission_autoStart = 2131689621;
        public static final int text_permission_overlays = 2131689618;
        public static final int text_title = 2131689683;
        public static final int text_update_content = 2131689625;
        public static final int text_update_version = 2131689624;
        public static final int text_view = 2131689701;
        public static final int text_voice_title = 2131689685;
        public static final int text_wc_success = 2131689697;
        public static final int text_wc_user_name = 2131689698;
        public static final int textinput_counter = 2131689481;
        public static final int textinput_error = 2131689482;
        public static final int time = 2131689713;
        public static final int title = 2131689553;
        public static final int titleDividerNoCustom = 2131689568;
        public static final int title_layout = 2131689678;
        public static final int title_template = 2131689566;
        public static final int toolbar = 2131689602;
        public static final int toolbar_title = 2131689603;
        public static final int top = 2131689527;
        public static final int topPanel = 2131689565;
        public static final int touch_outside = 2131689643;
        public static final int transition_current_scene = 2131689483;
        public static final int transition_scene_layoutid_cache = 2131689484;
        public static final int transparent_view = 2131689726;
        public static final int tv_edit = 2131689673;
        public static final int tv_name = 2131689672;
        public static final int up = 2131689485;
        public static final int useLogo = 2131689504;
        public static final int user = 2131689686;
        public static final int user_head = 2131689689;
        public static final int videoView = 2131689627;
        public static final int view_offset_helper = 2131689486;
        public static final int visible = 2131689737;
        public static final int webview = 2131689594;
        public static final int welcome_test = 2131689628;
        public static final int withText = 2131689541;
        public static final int wrap = 2131689489;
        public static final int wrap_content = 2131689516;
        /**
         * Any id added here must get its own value. Two fields with the same number could not be
         * told apart by code that compares ids.
         */
        public static final int xunfei_text = 2131689609;
    }

}
