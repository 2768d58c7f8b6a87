package com.zalvonex.files;

public final class R {
    public static final class anim {
        public static final int bookmark_close_enter = 2130968576;
        public static final int bookmark_close_exit = 2130968577;
        public static final int bookmark_open_enter = 2130968578;
        public static final int bookmark_open_exit = 2130968579;
    }
    public static final class array {
        public static final int file_types = 2131165184;
        public static final int grid_columns_entries = 2131165185;
        public static final int grid_columns_entryValues = 2131165186;
        public static final int text_size_entries = 2131165187;
        public static final int text_size_entryValues = 2131165188;
    }
    public static final class attr {
        public static final int adSize = 2130771970;
        public static final int adSizes = 2130771971;
        public static final int adUnitId = 2130771972;
        public static final int coreTextAllCaps = 2130771968;
        public static final int textFont = 2130771969;
        public static final int negativeLineSpacing = 2130771973;
        public static final int imageAspectRatioAdjust = 2130771974;
        public static final int imageAspectRatio = 2130771975;
        public static final int circleCrop = 2130771976;
        public static final int buttonSize = 2130771977;
        public static final int colorScheme = 2130771978;
        public static final int scopeUris = 2130771979;
    }
    public static final class bool {
        public static final int settings_back_button_as_navigation_default = 2131492864;
        public static final int settings_show_full_path_default = 2131492865;
        public static final int settings_show_hidden_files_default = 2131492866;
        public static final int settings_show_notification_icon_default = 2131492867;
        public static final int settings_show_thumbnails_default = 2131492868;
        public static final int settings_use_phone_layout_default = 2131492869;
    }
    public static final class color {
        public static final int black = 2131296257;
        public static final int blue = 2131296258;
        public static final int common_google_signin_btn_text_dark = 2131296280;
        public static final int common_google_signin_btn_text_dark_default = 2131296259;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296260;
        public static final int common_google_signin_btn_text_dark_focused = 2131296261;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296262;
        public static final int common_google_signin_btn_text_light = 2131296281;
        public static final int common_google_signin_btn_text_light_default = 2131296263;
        public static final int common_google_signin_btn_text_light_disabled = 2131296264;
        public static final int common_google_signin_btn_text_light_focused = 2131296265;
        public static final int common_google_signin_btn_text_light_pressed = 2131296266;
        public static final int common_google_signin_btn_tint = 2131296282;
        public static final int content_list_divider = 2131296256;
        public static final int dialog_background = 2131296267;
        public static final int gray = 2131296268;
        public static final int gray_background = 2131296269;
        public static final int green = 2131296270;
        public static final int home_button_background = 2131296271;
        public static final int list_odd_row_background = 2131296272;
        public static final int location_context_item_text = 2131296283;
        public static final int red = 2131296273;
        public static final int selection_bar_pressed_bg = 2131296274;
        public static final int selection_cancel_normal_bg = 2131296275;
        public static final int selection_cancel_pressed_bg = 2131296276;
        public static final int selection_item_checked = 2131296277;
        public static final int selection_item_pressed = 2131296278;
        public static final int transparent = 2131296279;
    }
    public static final class dimen {
        public static final int bookmark_fragment_width = 2131361808;
        public static final int content_grid_column_width = 2131361792;
        public static final int content_grid_horizontal_spacing = 2131361793;
        public static final int content_grid_padding_bottom = 2131361794;
        public static final int content_grid_padding_left = 2131361795;
        public static final int content_grid_padding_right = 2131361796;
        public static final int content_grid_padding_top = 2131361797;
        public static final int content_grid_vertical_spacing = 2131361798;
        public static final int content_list_padding_bottom = 2131361799;
        public static final int content_list_padding_left = 2131361800;
        public static final int content_list_padding_right = 2131361801;
        public static final int content_list_padding_top = 2131361802;
        public static final int grid_icon_size = 2131361803;
        public static final int list_icon_size = 2131361804;
        public static final int search_dialog_inner_margin_right = 2131361805;
        public static final int search_dialog_padding = 2131361806;
        public static final int widget_margin = 2131361807;
    }
    public static final class drawable {
        public static final int ads_bg = 2130837504;
        public static final int ads_bg_icon = 2130837505;
        public static final int ads_bg_tile = 2130837506;
        public static final int bookmark_bg = 2130837507;
        public static final int bookmark_bg_activated = 2130837508;
        public static final int bookmark_bg_normal = 2130837509;
        public static final int bookmark_title_bg = 2130837510;
        public static final int border = 2130837511;
        public static final int common_full_open_on_phone = 2130837512;
        public static final int common_google_signin_btn_icon_dark = 2130837513;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837514;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837515;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837516;
        public static final int common_google_signin_btn_icon_disabled = 2130837517;
        public static final int common_google_signin_btn_icon_light = 2130837518;
        public static final int common_google_signin_btn_icon_light_focused = 2130837519;
        public static final int common_google_signin_btn_icon_light_normal = 2130837520;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837521;
        public static final int common_google_signin_btn_text_dark = 2130837522;
        public static final int common_google_signin_btn_text_dark_focused = 2130837523;
        public static final int common_google_signin_btn_text_dark_normal = 2130837524;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837525;
        public static final int common_google_signin_btn_text_disabled = 2130837526;
        public static final int common_google_signin_btn_text_light = 2130837527;
        public static final int common_google_signin_btn_text_light_focused = 2130837528;
        public static final int common_google_signin_btn_text_light_normal = 2130837529;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837530;
        public static final int googleg_disabled_color_18 = 2130837531;
        public static final int googleg_standard_color_18 = 2130837532;
        public static final int ic_bookmark = 2130837533;
        public static final int ic_bookmark_activated = 2130837534;
        public static final int ic_bookmark_disabled = 2130837535;
        public static final int ic_bookmark_remote = 2130837536;
        public static final int ic_coffee = 2130837537;
        public static final int ic_menu_compress = 2130837538;
        public static final int ic_menu_copy = 2130837539;
        public static final int ic_menu_cut = 2130837540;
        public static final int ic_menu_delete = 2130837541;
        public static final int ic_menu_display_type_grid = 2130837542;
        public static final int ic_menu_display_type_list = 2130837543;
        public static final int ic_menu_new = 2130837544;
        public static final int ic_menu_paste = 2130837545;
        public static final int ic_menu_search = 2130837546;
        public static final int ic_menu_select_all = 2130837547;
        public static final int ic_menu_select_none = 2130837548;
        public static final int ic_menu_share = 2130837549;
        public static final int ic_menu_sort = 2130837550;
        public static final int ic_menu_start_selection = 2130837551;
        public static final int ic_notification = 2130837552;
        public static final int ic_stars = 2130837553;
        public static final int icon = 2130837554;
        public static final int list_even_bg_tile = 2130837555;
        public static final int location_context_item_bg = 2130837556;
        public static final int mime_apk = 2130837557;
        public static final int mime_apk_disabled = 2130837558;
        public static final int mime_audio = 2130837559;
        public static final int mime_audio_disabled = 2130837560;
        public static final int mime_box = 2130837561;
        public static final int mime_box_bw = 2130837562;
        public static final int mime_compressed = 2130837563;
        public static final int mime_compressed_disabled = 2130837564;
        public static final int mime_default_bw = 2130837565;
        public static final int mime_document = 2130837566;
        public static final int mime_document_disabled = 2130837567;
        public static final int mime_dropbox = 2130837568;
        public static final int mime_dropbox_bw = 2130837569;
        public static final int mime_folder = 2130837570;
        public static final int mime_folder_disabled = 2130837571;
        public static final int mime_image = 2130837572;
        public static final int mime_image_disabled = 2130837573;
        public static final int mime_network_phone = 2130837574;
        public static final int mime_network_phone_bw = 2130837575;
        public static final int mime_network_tablet = 2130837576;
        public static final int mime_network_tablet_bw = 2130837577;
        public static final int mime_other = 2130837578;
        public static final int mime_other_disabled = 2130837579;
        public static final int mime_presentation = 2130837580;
        public static final int mime_presentation_disabled = 2130837581;
        public static final int mime_samba = 2130837582;
        public static final int mime_samba_bw = 2130837583;
        public static final int mime_sd_phone = 2130837584;
        public static final int mime_sd_phone_bw = 2130837585;
        public static final int mime_sd_tablet = 2130837586;
        public static final int mime_sd_tablet_bw = 2130837587;
        public static final int mime_spreadsheet = 2130837588;
        public static final int mime_spreadsheet_disabled = 2130837589;
        public static final int mime_video = 2130837590;
        public static final int mime_video_disabled = 2130837591;
        public static final int mime_zip = 2130837592;
        public static final int mime_zip_disabled = 2130837593;
        public static final int navigation_action_bg_compact = 2130837594;
        public static final int navigation_action_bg_compact_tile = 2130837595;
        public static final int navigation_back = 2130837596;
        public static final int navigation_back_disabled = 2130837597;
        public static final int navigation_back_normal = 2130837598;
        public static final int navigation_back_pressed = 2130837599;
        public static final int navigation_background = 2130837600;
        public static final int navigation_background_disabled = 2130837601;
        public static final int navigation_background_pressed = 2130837602;
        public static final int navigation_button_bg = 2130837603;
        public static final int navigation_button_bg_normal_tile = 2130837604;
        public static final int navigation_button_bg_pressed_tile = 2130837605;
        public static final int navigation_compact_button_menu_normal = 2130837606;
        public static final int navigation_compact_button_menu_pressed = 2130837607;
        public static final int navigation_forward = 2130837608;
        public static final int navigation_forward_disabled = 2130837609;
        public static final int navigation_forward_normal = 2130837610;
        public static final int navigation_forward_pressed = 2130837611;
        public static final int navigation_home_bg_compact = 2130837612;
        public static final int navigation_info_bg_compact = 2130837613;
        public static final int navigation_info_bg_compact_tile = 2130837614;
        public static final int navigation_info_bg_wide = 2130837615;
        public static final int navigation_info_bg_wide_tile = 2130837616;
        public static final int navigation_menu_compact = 2130837617;
        public static final int navigation_up = 2130837618;
        public static final int navigation_up_bg_disabled_wide = 2130837619;
        public static final int navigation_up_bg_normal_wide = 2130837620;
        public static final int navigation_up_bg_pressed_wide = 2130837621;
        public static final int navigation_up_bg_wide = 2130837622;
        public static final int navigation_up_disabled = 2130837623;
        public static final int navigation_up_normal = 2130837624;
        public static final int navigation_up_pressed = 2130837625;
        public static final int preferences_head_bg = 2130837626;
        public static final int selectable_grid = 2130837627;
        public static final int selectable_list_even = 2130837628;
        public static final int selectable_list_odd = 2130837629;
        public static final int selection_bar_button_bg = 2130837630;
        public static final int selection_cancel_bg = 2130837631;
        public static final int style_bookmark_close_bg = 2130837632;
        public static final int style_bookmark_local_icon = 2130837633;
    }
    public static final class id {
        public static final int adjust_height = 2131558411;
        public static final int adjust_width = 2131558412;
        public static final int ads = 2131558422;
        public static final int ads_background = 2131558421;
        public static final int ads_container = 2131558420;
        public static final int afterUpdatedMore = 2131558477;
        public static final int afterUpdatedText = 2131558476;
        public static final int auto = 2131558417;
        public static final int bookmarkFragment = 2131558424;
        public static final int bookmarkLayout = 2131558479;
        public static final int bookmarkTitle = 2131558480;
        public static final int bookmark_icon = 2131558486;
        public static final int bookmark_label = 2131558487;
        public static final int byteProgress = 2131558435;
        public static final int cancelButton = 2131558501;
        public static final int content = 2131558438;
        public static final int content_fragment = 2131558425;
        public static final int content_layout = 2131558481;
        public static final int copyButton = 2131558503;
        public static final int currentFolder = 2131558463;
        public static final int cutButton = 2131558504;
        public static final int dark = 2131558418;
        /** <p>Debug dropbox options: Clear auth token */
        public static final int debug_dropbox_clear_token = 2131558429;
        /** <p>Debug dropbox options: Create session */
        public static final int debug_dropbox_create_session = 2131558431;
        /** <p>Debug dropbox options: Store a fake access token */
        public static final int debug_dropbox_store_fake_access_token = 2131558430;
        public static final int deleteButton = 2131558505;
        public static final int dialogContent = 2131558441;
        public static final int dialog_custom_main_menu = 2131558400;
        public static final int dialog_custom_selection_menu = 2131558401;
        public static final int dialog_custom_settings_menu = 2131558402;
        public static final int dialog_debug = 2131558403;
        public static final int dialog_delete = 2131558404;
        public static final int dialog_delete_bookmark = 2131558405;
        public static final int dialog_icon = 2131558458;
        public static final int dialog_open_as = 2131558406;
        public static final int dialog_rename_bookmark = 2131558407;
        public static final int dialog_search = 2131558408;
        public static final int dialog_sort = 2131558409;
        public static final int dialog_updated = 2131558410;
        public static final int emptyView = 2131558484;
        public static final int estimatedTimeLeft = 2131558432;
        public static final int file_size = 2131558437;
        public static final int file_system_icon = 2131558498;
        public static final int file_type = 2131558461;
        public static final int filename = 2131558460;
        public static final int found = 2131558465;
        public static final int full_path = 2131558436;
        public static final int home_button = 2131558491;
        public static final int icon_only = 2131558414;
        public static final int image = 2131558488;
        public static final int info_container = 2131558497;
        public static final int info_text = 2131558499;
        public static final int input = 2131558466;
        public static final int last_modified = 2131558490;
        public static final int light = 2131558419;
        public static final int location = 2131558433;
        public static final int locationProgress = 2131558442;
        public static final int menuButton = 2131558502;
        public static final int menu_about = 2131558525;
        public static final int menu_add_bookmark = 2131558448;
        public static final int menu_button = 2131558492;
        public static final int menu_compress = 2131558454;
        public static final int menu_copy = 2131558451;
        public static final int menu_cut = 2131558450;
        public static final int menu_debug = 2131558524;
        public static final int menu_delete = 2131558452;
        public static final int menu_details = 2131558445;
        public static final int menu_display_type = 2131558519;
        public static final int menu_feedback = 2131558523;
        public static final int menu_move_down = 2131558514;
        public static final int menu_move_up = 2131558513;
        public static final int menu_new_folder = 2131558518;
        public static final int menu_open = 2131558444;
        public static final int menu_paste = 2131558516;
        public static final int menu_remove_ads = 2131558522;
        public static final int menu_rename = 2131558453;
        public static final int menu_rescan_media = 2131558521;
        public static final int menu_search = 2131558515;
        public static final int menu_select = 2131558446;
        public static final int menu_select_all = 2131558511;
        public static final int menu_select_none = 2131558512;
        public static final int menu_set_as_home = 2131558449;
        public static final int menu_settings = 2131558520;
        public static final int menu_share = 2131558447;
        public static final int menu_sort = 2131558517;
        public static final int message = 2131558455;
        public static final int modified = 2131558440;
        public static final int navigationBarContainer = 2131558482;
        public static final int navigation_back_button = 2131558494;
        public static final int navigation_buttons = 2131558493;
        public static final int navigation_forward_button = 2131558495;
        public static final int navigation_up_button = 2131558496;
        public static final int none = 2131558413;
        public static final int order_ascending = 2131558472;
        public static final int order_descending = 2131558473;
        public static final int path = 2131558462;
        public static final int path_text = 2131558500;
        public static final int permissions = 2131558439;
        public static final int placeholder = 2131558428;
        public static final int progressBar = 2131558434;
        public static final int progressView = 2131558485;
        public static final int relative_path = 2131558456;
        public static final int rememberMyChoice = 2131558457;
        public static final int scanned = 2131558464;
        public static final int selectionBar = 2131558483;
        public static final int settingsContentLayout = 2131558427;
        public static final int sliding_pane = 2131558423;
        public static final int sort_by = 2131558467;
        public static final int sort_by_last_modification = 2131558470;
        public static final int sort_by_name = 2131558468;
        public static final int sort_by_size = 2131558469;
        public static final int sort_case_sensitivity = 2131558474;
        public static final int sort_folders_files_separately = 2131558475;
        public static final int sort_order = 2131558471;
        public static final int standard = 2131558415;
        public static final int subtitle = 2131558506;
        public static final int tabs = 2131558426;
        public static final int text = 2131558459;
        public static final int type = 2131558489;
        public static final int up_arrow = 2131558508;
        public static final int up_container = 2131558507;
        public static final int waitingProgressBar = 2131558443;
        public static final int webView = 2131558478;
        public static final int wide = 2131558416;
        public static final int widgetImage = 2131558510;
        public static final int widgetText = 2131558509;
    }
    public static final class integer {
        public static final int bookmark_anim_duration = 2131623936;
        public static final int google_play_services_version = 2131623937;
    }
    public static final class layout {
        public static final int activity_files = 2130903040;
        public static final int activity_settings = 2130903041;
        public static final int content_grid = 2130903042;
        public static final int content_list = 2130903043;
        public static final int custom_menu_item = 2130903044;
        public static final int dialog_debug = 2130903045;
        public static final int dialog_fetch_for_open = 2130903046;
        public static final int dialog_file_details = 2130903047;
        public static final int dialog_file_operation_progress_phone = 2130903048;
        public static final int dialog_file_operation_progress_tablet = 2130903049;
        public static final int dialog_location_context = 2130903050;
        public static final int dialog_message = 2130903051;
        public static final int dialog_overwrite = 2130903052;
        public static final int dialog_please = 2130903053;
        public static final int dialog_search = 2130903054;
        public static final int dialog_search_progress = 2130903055;
        public static final int dialog_single_input = 2130903056;
        public static final int dialog_sort = 2130903057;
        public static final int dialog_updated = 2130903058;
        public static final int fragment_about = 2130903059;
        public static final int fragment_bookmark = 2130903060;
        public static final int fragment_content = 2130903061;
        public static final int item_bookmark = 2130903062;
        public static final int item_content_grid = 2130903063;
        public static final int item_content_list_landscape = 2130903064;
        public static final int item_content_list_portrait = 2130903065;
        public static final int item_settings = 2130903066;
        public static final int navigation_bar_compact = 2130903067;
        public static final int navigation_bar_wide = 2130903068;
        public static final int search_spinner_dropdown = 2130903069;
        public static final int search_spinner_item = 2130903070;
        public static final int selection_bar = 2130903071;
        public static final int wide_up_button = 2130903072;
        public static final int widget_folder = 2130903073;
    }
    public static final class menu {
        public static final int action_mode_select_actionbar = 2131689472;
        public static final int action_mode_select_custombar = 2131689473;
        public static final int bookmark_context = 2131689474;
        public static final int files = 2131689475;
        public static final int pre_honeycomb_settings_menu = 2131689476;
    }
    public static final class plurals {
        public static final int bytes = 2131230720;
        public static final int files = 2131230721;
        public static final int folders = 2131230722;
        public static final int items = 2131230723;
        public static final int selection_mode_subtitle = 2131230724;
        public static final int toast_successfully_renamed = 2131230725;
    }
    public static final class string {
        /**  Generic positive response
         */
        public static final int accept = 2131099648;
        public static final int common_google_play_services_enable_button = 2131099649;
        /**  Generic message for enable the API.
         */
        public static final int common_google_play_services_enable_text = 2131099650;
        /**  Generic title for enable API notification.
         */
        public static final int common_google_play_services_enable_title = 2131099651;
        /**  Text for button to install Google Play services.
         */
        public static final int common_google_play_services_install_button = 2131099652;
        /**  Generic message for install Google Play services.
         */
        public static final int common_google_play_services_install_text = 2131099653;
        /**  Generic title for install Google Play services notification.
         */
        public static final int common_google_play_services_install_title = 2131099654;
        public static final int common_google_play_services_notification_ticker = 2131099655;
        /**  Generic error message.
         */
        public static final int common_google_play_services_unknown_issue = 2131099656;
        /**  Text that is displayed if you request an unsupported feature.
         */
        public static final int common_google_play_services_unsupported_text = 2131099657;
        /**  Text for button to update Google Play services.
         */
        public static final int common_google_play_services_update_button = 2131099658;
        /**  Generic message for updating the API.
         */
        public static final int common_google_play_services_update_text = 2131099659;
        /**  Generic title for update API notification.
         */
        public static final int common_google_play_services_update_title = 2131099660;
        /**  Text that is displayed while Google Play services is updating.
         */
        public static final int common_google_play_services_updating_text = 2131099661;
        /**  Message for Android Wear.
         */
        public static final int common_google_play_services_wear_update_text = 2131099662;
        public static final int common_open_on_phone = 2131099663;
        public static final int common_signin_button_text = 2131099664;
        public static final int common_signin_button_text_long = 2131099665;
        public static final int create_calendar_message = 2131099666;
        public static final int create_calendar_title = 2131099667;
        public static final int debug_menu_ad_information = 2131099668;
        /**  Debug menu dialog text
         */
        public static final int debug_menu_creative_preview = 2131099669;
        /**  Debug menu dialog title
         */
        public static final int debug_menu_title = 2131099670;
        /**  Troubleshooting menu item
         */
        public static final int debug_menu_troubleshooting = 2131099671;
        /**  Generic negative response
         */
        public static final int decline = 2131099672;
        public static final int store_picture_message = 2131099673;
        public static final int store_picture_title = 2131099674;
        public static final int activity_label = 2131099675;
        public static final int app_name_adfree = 2131099676;
        public static final int app_name_ads = 2131099677;
        /**  Sort order toggle, to sort items in ascending order
         */
        public static final int ascending = 2131099678;
        /**  Bookmark for downloads
         */
        public static final int bookmark_caption_download = 2131099679;
        /**  Bookmark for gallery
         */
        public static final int bookmark_caption_gallery = 2131099680;
        /**  Bookmark for movies
         */
        public static final int bookmark_caption_movies = 2131099681;
        /**  Bookmark for music
         */
        public static final int bookmark_caption_music = 2131099682;
        /**  Bookmark for system
         */
        public static final int bookmark_caption_system = 2131099683;
        /**  Context menu on bookmark to remove bookmark
         */
        public static final int bookmark_menu_delete_bookmark = 2131099684;
        /**  Context menu on bookmark to move bookmark down one item in list
         */
        public static final int bookmark_menu_move_down = 2131099685;
        /**  Context menu on bookmark to move bookmark up one item in list
         */
        public static final int bookmark_menu_move_up = 2131099686;
        /**  Context menu on bookmark to open bookmark
         */
        public static final int bookmark_menu_open_bookmark = 2131099687;
        /**  Context menu on bookmark to open 'rename bookmark' dialog
         */
        public static final int bookmark_menu_rename_bookmark = 2131099688;
        /**  Bookmarks list title
         */
        public static final int bookmarks = 2131099689;
        /**  Generic negative response
         */
        public static final int cancel = 2131099690;
        /**  Content menu item for selection mode; to copy selected items to clipboard
         */
        public static final int context_menu_copy = 2131099691;
        /**  Content menu item for selection mode; to cut selected items to clipboard
         */
        public static final int context_menu_cut = 2131099692;
        /**  Content menu item for selection mode; to remove (selected) items from filesystem
         */
        public static final int context_menu_delete = 2131099693;
        /**  Content menu item for selection mode; to open selected item
         */
        public static final int context_menu_open = 2131099694;
        /**  Content menu item for selection mode; to rename selected item
         */
        public static final int context_menu_rename = 2131099695;
        public static final int context_menu_select = 2131099696;
        /**  Content menu item for selection mode; to view file details for selected item
         */
        public static final int context_menu_show_details = 2131099697;
        /**  Sort order toggle, to sort items in descending order
         */
        public static final int descending = 2131099698;
        /**  Dialog title for compression progress dialog
         */
        public static final int dialog_compress_progress_title = 2131099699;
        /**  Dialog title for ZIP compression dialog
         */
        public static final int dialog_compress_zip_title = 2131099700;
        /**  Dialog message for overwriting confirmation
         */
        public static final int dialog_confirm_overwrite_message = 2131099701;
        /**  Confirmation dialog to remove bookmark; dialog text
         */
        public static final int dialog_confirmation_delete_bookmark_message = 2131099702;
        /**  Confirmation dialog to remove bookmark; dialog title
         */
        public static final int dialog_confirmation_delete_bookmark_title = 2131099703;
        /**  Confirmation dialog to delete selected file(s); dialog text
         */
        public static final int dialog_confirmation_delete_message = 2131099704;
        /**  Confirmation dialog to delete selected file(s); dialog title
         */
        public static final int dialog_confirmation_delete_title = 2131099705;
        /**  Dialog title for copy progress dialog
         */
        public static final int dialog_copy_progress_title = 2131099706;
        /**  "Create folder" dialog title
         */
        public static final int dialog_create_folder_title = 2131099707;
        /**  Dialog title for delete progress dialog
         */
        public static final int dialog_delete_progress_title = 2131099708;
        /**  Details dialog field label
         */
        public static final int dialog_details_content = 2131099709;
        /**  Details dialog file type: application
         */
        public static final int dialog_details_content_app_package = 2131099710;
        /**  Details dialog file type: audio
         */
        public static final int dialog_details_content_audio = 2131099711;
        /**  Details dialog file type: comics
         */
        public static final int dialog_details_content_comics = 2131099712;
        /**  Details dialog file type: other compressed
         */
        public static final int dialog_details_content_compressed_other = 2131099713;
        /**  Details dialog file type: ZIP
         */
        public static final int dialog_details_content_compressed_zip = 2131099714;
        /**  Details dialog file type: document
         */
        public static final int dialog_details_content_document = 2131099715;
        /**  Details dialog file type: ebook
         */
        public static final int dialog_details_content_ebook = 2131099716;
        /**  Details dialog file type: image
         */
        public static final int dialog_details_content_image = 2131099717;
        /**  Details dialog file type: other
         */
        public static final int dialog_details_content_other = 2131099718;
        /**  Details dialog file type: presentation
         */
        public static final int dialog_details_content_presentation = 2131099719;
        /**  Details dialog file type: special
         */
        public static final int dialog_details_content_special = 2131099720;
        /**  Details dialog file type: spreadsheet
         */
        public static final int dialog_details_content_spreadsheet = 2131099721;
        /**  Details dialog file type: text
         */
        public static final int dialog_details_content_text = 2131099722;
        /**  Details dialog file type: video
         */
        public static final int dialog_details_content_video = 2131099723;
        /**  Details dialog field label
         */
        public static final int dialog_details_full_path = 2131099724;
        /**  Details dialog field label
         */
        public static final int dialog_details_modified = 2131099725;
        /**  Details dialog permission text; no permissions
         */
        public static final int dialog_details_permission_none = 2131099726;
        /**  Details dialog permission text; read
         */
        public static final int dialog_details_permission_read = 2131099727;
        /**  Details dialog permission text; write
         */
        public static final int dialog_details_permission_write = 2131099728;
        /**  Details dialog field label
         */
        public static final int dialog_details_permissions_label = 2131099729;
        /**  Details dialog field label
         */
        public static final int dialog_details_size = 2131099730;
        public static final int dialog_do_you_like = 2131099731;
        /**  Dialog title for fetch progress dialog
         */
        public static final int dialog_fetch_progress_title = 2131099732;
        /**  Dialog title for move progress dialog
         */
        public static final int dialog_move_progress_title = 2131099733;
        public static final int dialog_no_thanks = 2131099734;
        public static final int dialog_open_as_audio = 2131099735;
        public static final int dialog_open_as_image = 2131099736;
        public static final int dialog_open_as_text = 2131099737;
        public static final int dialog_open_as_title = 2131099738;
        public static final int dialog_open_as_video = 2131099739;
        /**  Overwrite choice; cancel
         */
        public static final int dialog_overwrite_cancel = 2131099740;
        /**  Dialog message for overwrite confirmation
         */
        public static final int dialog_overwrite_message = 2131099741;
        /**  Overwrite choice; overwrite all
         */
        public static final int dialog_overwrite_overwrite_all = 2131099742;
        /**  Overwrite choice; overwrite
         */
        public static final int dialog_overwrite_overwrite_this = 2131099743;
        /**  Overwrite choice; remember my choice
         */
        public static final int dialog_overwrite_remember_my_choice = 2131099744;
        /**  Overwrite choice skip; all
         */
        public static final int dialog_overwrite_skip_all = 2131099745;
        /**  Overwrite choice skip; this
         */
        public static final int dialog_overwrite_skip_this = 2131099746;
        /**  Dialog title for overwrite confirmation
         */
        public static final int dialog_overwrite_title = 2131099747;
        public static final int dialog_please_buy_one = 2131099748;
        public static final int dialog_please_buy_two = 2131099749;
        public static final int dialog_please_rate = 2131099750;
        /**  "Rename bookmark" dialog title
         */
        public static final int dialog_rename_bookmark_title = 2131099751;
        /**  "Rename file/folder" dialog title
         */
        public static final int dialog_rename_title = 2131099752;
        /**  "Search" dialog; filename input field label
         */
        public static final int dialog_search_filename = 2131099753;
        /**  "Search" dialog; file type dropdown label
         */
        public static final int dialog_search_filetype = 2131099754;
        /**  "Search" dialog; path input field label
         */
        public static final int dialog_search_path = 2131099755;
        /**  "Search" dialog; path dropdown option; current folder
         */
        public static final int dialog_search_path_current = 2131099756;
        /**  "Search" dialog; path dropdown option; device root
         */
        public static final int dialog_search_path_root = 2131099757;
        /**  Search progress dialog
         */
        public static final int dialog_search_progress_current = 2131099758;
        /**  Search progress dialog
         */
        public static final int dialog_search_progress_found = 2131099759;
        /**  Search progress dialog
         */
        public static final int dialog_search_progress_scanned = 2131099760;
        /**  Search progress dialog title
         */
        public static final int dialog_search_progress_title = 2131099761;
        /**  "Search" dialog title
         */
        public static final int dialog_search_title = 2131099762;
        /**  "Sort" dialog; sort by last modified dropdown option
         */
        public static final int dialog_sorting_by_last_modification = 2131099763;
        /**  "Sort" dialog; sort by name dropdown option
         */
        public static final int dialog_sorting_by_name = 2131099764;
        /**  "Sort" dialog; sort by size dropdown option
         */
        public static final int dialog_sorting_by_size = 2131099765;
        /**  "Sort" dialog; case sensitivity label
         */
        public static final int dialog_sorting_case_sensitivity = 2131099766;
        /**  "Sort" dialog; folders and files separately label
         */
        public static final int dialog_sorting_folders_files_separately = 2131099767;
        /**  "Sort" dialog title
         */
        public static final int dialog_sorting_title = 2131099768;
        /**  Dialog title for uncompression progress dialog
         */
        public static final int dialog_uncompress_progress_title = 2131099769;
        /**  Dialog title for ZIP uncompression dialog
         */
        public static final int dialog_uncompress_zip_title = 2131099770;
        public static final int dialog_updated_buy = 2131099771;
        public static final int dialog_updated_more = 2131099772;
        public static final int dialog_updated_text = 2131099773;
        public static final int dialog_updated_title = 2131099774;
        /**  (Placeholder)
         */
        public static final int dummy = 2131099775;
        /**  Label to indicate an empty folder
         */
        public static final int empty_folder = 2131099776;
        public static final int filename = 2131099777;
        public static final int folder = 2131099778;
        /**  File system display name; device storage
         */
        public static final int local_name_device = 2131099779;
        /**  File system display name; sdcard
         */
        public static final int local_name_sdcard = 2131099780;
        /**  File system display name; search results
         */
        public static final int local_name_search_results = 2131099781;
        public static final int main_menu_add_bookmark = 2131099782;
        public static final int main_menu_debug = 2131099783;
        /**  Text for main menu dropdown item to change results display type from list to grid
         */
        public static final int main_menu_display_type_grid = 2131099784;
        /**  Text for main menu dropdown item to change results display type from grid to list
         */
        public static final int main_menu_display_type_list = 2131099785;
        public static final int main_menu_feedback = 2131099786;
        public static final int main_menu_new_folder = 2131099787;
        public static final int main_menu_paste = 2131099788;
        public static final int main_menu_remove_ads = 2131099789;
        /**  Text for main menu dropdown item to rescan media
         */
        public static final int main_menu_rescan_media = 2131099790;
        public static final int main_menu_search = 2131099791;
        public static final int main_menu_select = 2131099792;
        public static final int main_menu_set_as_home = 2131099793;
        public static final int main_menu_settings = 2131099794;
        /**  Text for main menu dropdown item to share
         */
        public static final int main_menu_share = 2131099795;
        public static final int main_menu_sort = 2131099796;
        public static final int name = 2131099797;
        public static final int no_search_results = 2131099798;
        public static final int notification_text = 2131099799;
        public static final int notification_title = 2131099800;
        public static final int path = 2131099801;
        public static final int rename_to = 2131099802;
        /**  Name of root folder
         */
        public static final int root = 2131099803;
        public static final int search_results = 2131099804;
        /**  Text for selection menu item to compress items
         */
        public static final int selection_menu_compress = 2131099805;
        /**  Text for selection menu item to select all items
         */
        public static final int selection_menu_select_all = 2131099806;
        /**  Text for selection menu item to deselect all items
         */
        public static final int selection_menu_select_none = 2131099807;
        /**  Selection mode title
         */
        public static final int selection_mode_title = 2131099808;
        public static final int settings_back_button_as_navigation = 2131099866;
        /**  Settings dialog; back button setting; description
         */
        public static final int settings_back_button_as_navigation_summary = 2131099809;
        /**  Settings dialog; back button setting; name
         */
        public static final int settings_back_button_as_navigation_title = 2131099810;
        /**  Settings dialog category
         */
        public static final int settings_category_apperance = 2131099811;
        /**  Settings dialog category
         */
        public static final int settings_category_files_folders = 2131099812;
        /**  Settings dialog category
         */
        public static final int settings_category_notification_icon = 2131099813;
        /**  Settings dialog category
         */
        public static final int settings_category_user_interface = 2131099814;
        public static final int settings_display_type = 2131099867;
        public static final int settings_grid_column_width = 2131099868;
        /**  Settings dialog; grid column width setting; default value
         */
        public static final int settings_grid_column_width_default = 2131099869;
        /**  Settings dialog; grid column width setting; dialog title
         */
        public static final int settings_grid_column_width_dialog_title = 2131099815;
        /**  Settings dialog; grid column width setting; description
         */
        public static final int settings_grid_column_width_summary = 2131099816;
        /**  Settings dialog; grid column width setting; name
         */
        public static final int settings_grid_column_width_title = 2131099817;
        public static final int settings_home_folder = 2131099870;
        /**  Settings dialog; home folder path setting; default value
         */
        public static final int settings_home_folder_default = 2131099871;
        /**  Settings dialog; home folder path setting; dialog title
         */
        public static final int settings_home_folder_dialog_title = 2131099818;
        /**  Settings dialog; home folder path setting; description
         */
        public static final int settings_home_folder_summary = 2131099819;
        /**  Settings dialog; home folder path setting; name
         */
        public static final int settings_home_folder_title = 2131099820;
        public static final int settings_show_full_path = 2131099872;
        /**  Settings dialog; show full path setting; description
         */
        public static final int settings_show_full_path_summary = 2131099821;
        /**  Settings dialog; show full path setting; name
         */
        public static final int settings_show_full_path_title = 2131099822;
        public static final int settings_show_hidden_files = 2131099873;
        /**  Settings dialog; hidden files setting; description
         */
        public static final int settings_show_hidden_files_summary = 2131099823;
        /**  Settings dialog; hidden files setting; name
         */
        public static final int settings_show_hidden_files_title = 2131099824;
        public static final int settings_show_notification_icon = 2131099874;
        /**  Settings dialog; show notification icon setting; description
         */
        public static final int settings_show_notification_icon_summary = 2131099825;
        /**  Settings dialog; show notification icon setting; name
         */
        public static final int settings_show_notification_icon_title = 2131099826;
        public static final int settings_show_thumbnails = 2131099875;
        /**  Settings dialog; show thumbnails setting; description
         */
        public static final int settings_show_thumbnails_summary = 2131099827;
        /**  Settings dialog; show thumbnails setting; name
         */
        public static final int settings_show_thumbnails_title = 2131099828;
        public static final int settings_text_size = 2131099876;
        /**  Settings dialog; text size setting; default value
         */
        public static final int settings_text_size_default = 2131099877;
        /**  Settings dialog; text size setting; dialog title
         */
        public static final int settings_text_size_dialog_title = 2131099829;
        /**  Settings dialog; text size setting; name
         */
        public static final int settings_text_size_title = 2131099830;
        public static final int settings_use_phone_layout = 2131099878;
        /**  Settings dialog; phone layout setting; description
         */
        public static final int settings_use_phone_layout_summary = 2131099831;
        /**  Settings dialog; phone layout setting; name
         */
        public static final int settings_use_phone_layout_title = 2131099832;
        public static final int skipped = 2131099833;
        public static final int tab_settings_about = 2131099834;
        public static final int tab_settings_preferences = 2131099835;
        /**  Tried to open an item which does not actually exist
         */
        public static final int toast_cannot_open_doesnt_exist = 2131099836;
        public static final int toast_cannot_open_folder = 2131099837;
        public static final int toast_cannot_open_not_folder = 2131099838;
        public static final int toast_clipboard_copied = 2131099839;
        public static final int toast_clipboard_cut = 2131099840;
        public static final int toast_connection_error = 2131099841;
        public static final int toast_could_not_rename = 2131099842;
        public static final int toast_create_folder_error_exists = 2131099843;
        public static final int toast_create_folder_error_other = 2131099844;
        public static final int toast_create_folder_success = 2131099845;
        /**  Tried to perform an action not supported on the current file system
         */
        public static final int toast_not_supported = 2131099846;
        /**  Notification text for 'press back again to quit'
         */
        public static final int toast_press_back_once_more_to_quit = 2131099847;
        /**  Rescan failed
         */
        public static final int toast_rescan_failed = 2131099848;
        /**  Rescan started
         */
        public static final int toast_rescan_started = 2131099849;
        public static final int toast_set_home_folder = 2131099850;
        /**  Attempted to extract an archive that contains an item which already exists in destination
         */
        public static final int toast_uncompress_error_exists = 2131099851;
        public static final int toast_widget_picker_help = 2131099852;
        public static final int uncompress_to = 2131099853;
        /**  File size; unit of measurement
         */
        public static final int unit_gigabytes = 2131099854;
        /**  Time span remaining; unit of measurement; hour
         */
        public static final int unit_hour = 2131099855;
        /**  File size; unit of measurement
         */
        public static final int unit_kilobytes = 2131099856;
        /**  File size; unit of measurement
         */
        public static final int unit_megabytes = 2131099857;
        /**  Time span remaining; unit of measurement; minute
         */
        public static final int unit_minute = 2131099858;
        /**  Time span remaining; unit of measurement; second
         */
        public static final int unit_second = 2131099859;
        public static final int up_one_folder = 2131099860;
        public static final int ga_trackingId = 2131099861;
        public static final int gcm_defaultSenderId = 2131099862;
        public static final int google_api_key = 2131099863;
        public static final int google_app_id = 2131099864;
        public static final int google_crash_reporting_api_key = 2131099865;
    }
    public static final class style {
        public static final int ActionBar = 2131427328;
        /**  Overall theme
         */
        public static final int Theme_ZalvonexFiles = 2131427329;
        public static final int Animation = 2131427330;
        public static final int Animation_BookmarkAnimation = 2131427331;
        public static final int LocationContextDialogItem = 2131427332;
        /**  Navigation bar (info bar)
         */
        public static final int NavigationBarInfo = 2131427333;
        /**  Navigation bar (path bar)
         */
        public static final int NavigationBarPath = 2131427334;
        public static final int PhoneSettingsListSeparatorTextView = 2131427335;
        public static final int PhoneSettingsTheme = 2131427336;
        /**  Bookmark list styles
         */
        public static final int Theme_BookmarkTheme = 2131427337;
        public static final int Theme_IAPTheme = 2131427338;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.zalvonex.files:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.zalvonex.files:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.zalvonex.files:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a AdvancedButton.
           @see #AdvancedButton_coreTextAllCaps
           @see #AdvancedButton_textFont
         */
        public static final int[] AdvancedButton = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#coreTextAllCaps}
          attribute's value can be found in the {@link #AdvancedButton} array.
          @attr name com.zalvonex.files:coreTextAllCaps
        */
        public static final int AdvancedButton_coreTextAllCaps = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#textFont}
          attribute's value can be found in the {@link #AdvancedButton} array.

          @attr name com.zalvonex.files:textFont
        */
        public static final int AdvancedButton_textFont = 1;
        /** Attributes that can be used with a AdvancedEditText.
           @see #AdvancedEditText_textFont
         */
        public static final int[] AdvancedEditText = {
            0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#textFont}
          attribute's value can be found in the {@link #AdvancedEditText} array.

          @attr name com.zalvonex.files:textFont
        */
        public static final int AdvancedEditText_textFont = 0;
        /** Attributes that can be used with a AdvancedTextView.
           @see #AdvancedTextView_coreTextAllCaps
           @see #AdvancedTextView_negativeLineSpacing
           @see #AdvancedTextView_textFont
         */
        public static final int[] AdvancedTextView = {
            0x7f010000, 0x7f010001, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#coreTextAllCaps}
          attribute's value can be found in the {@link #AdvancedTextView} array.
          @attr name com.zalvonex.files:coreTextAllCaps
        */
        public static final int AdvancedTextView_coreTextAllCaps = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#textFont}
          attribute's value can be found in the {@link #AdvancedTextView} array.

          @attr name com.zalvonex.files:textFont
        */
        public static final int AdvancedTextView_textFont = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#negativeLineSpacing}
          attribute's value can be found in the {@link #AdvancedTextView} array.
          @attr name com.zalvonex.files:negativeLineSpacing
        */
        public static final int AdvancedTextView_negativeLineSpacing = 2;
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.zalvonex.files:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
          @attr name com.zalvonex.files:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
          @attr name com.zalvonex.files:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a SignInButton.
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.
          @attr name com.zalvonex.files:buttonSize
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.
          @attr name com.zalvonex.files:colorScheme
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalvonex.files.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.zalvonex.files:scopeUris
        */
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int folder_widget_provider = 2131034112;
        public static final int global_tracker = 2131034113;
        public static final int provider_paths = 2131034114;
        public static final int settings = 2131034115;
    }
}
