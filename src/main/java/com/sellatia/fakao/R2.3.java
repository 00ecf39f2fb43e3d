package com.sellatia.fakao;

/**
 * R2 holds integer constants grouped by kind into nested holder classes. Every field is static
 * final with a literal initializer, so each one is a compile-time constant. javac copies the
 * number into every class that reads it, and a class compiled against an old value keeps that
 * value until it is itself recompiled. Because they are constants, the fields can also serve as
 * switch case labels and annotation arguments, which an ordinary field could not. R2 itself
 * declares nothing but the two holders.
 */
public final class R2 {

    /**
     * Holder for string entries. The lowercase name is part of every qualified reference such as
     * R2.string.app_name, so renaming this class breaks each of those references. Fields are
     * listed in ascending character order of their names, and values run without gaps one per
     * field: 9064 - 8790 + 1 = 275 values for 275 fields. Keep every value unique. A switch with
     * two case labels of the same constant value does not compile, and any map keyed on the value
     * would merge the two entries.
     */
    public static final class string {

        /**
         * Lowest string value. No unused number lies between 8790 and 9064, so a field inserted in
         * the middle needs every later value shifted or a number from outside this range. Reusing
         * a neighbour's value would collide.
         */
        public static final int abc_action_bar_home_description = 8790;
        public static final int abc_action_bar_up_description = 8791;
        public static final int abc_action_menu_overflow_description = 8792;
        public static final int abc_action_mode_done = 8793;
        public static final int abc_activity_chooser_view_see_all = 8794;
        public static final int abc_activitychooserview_choose_application = 8795;
        public static final int abc_capital_off = 8796;
        public static final int abc_capital_on = 8797;
        public static final int abc_menu_alt_shortcut_label = 8798;
        public static final int abc_menu_ctrl_shortcut_label = 8799;
        public static final int abc_menu_delete_shortcut_label = 8800;
        public static final int abc_menu_enter_shortcut_label = 8801;
        public static final int abc_menu_function_shortcut_label = 8802;
        public static final int abc_menu_meta_shortcut_label = 8803;
        public static final int abc_menu_shift_shortcut_label = 8804;
        public static final int abc_menu_space_shortcut_label = 8805;
        public static final int abc_menu_sym_shortcut_label = 8806;
        public static final int abc_prepend_shortcut_label = 8807;
        public static final int abc_search_hint = 8808;
        public static final int abc_searchview_description_clear = 8809;
        public static final int abc_searchview_description_query = 8810;
        public static final int abc_searchview_description_search = 8811;
        public static final int abc_searchview_description_submit = 8812;
        public static final int abc_searchview_description_voice = 8813;
        public static final int abc_shareactionprovider_share_with = 8814;
        public static final int abc_shareactionprovider_share_with_application = 8815;
        public static final int abc_toolbar_collapse_description = 8816;
        public static final int action_settings = 8817;
        public static final int album_name_all = 8818;
        public static final int all_files = 8819;
        public static final int all_images = 8820;
        public static final int all_photos = 8821;
        public static final int all_videos = 8822;
        public static final int already_object_vip = 8823;
        public static final int already_subject_vip = 8824;
        public static final int app_name = 8825;
        public static final int appbar_scrolling_view_behavior = 8826;
        public static final int attachments_num = 8827;
        public static final int attachments_title_text = 8828;
        public static final int authsdk_app_name = 8829;
        public static final int bottom_sheet_behavior = 8830;
        /**
         * Sorting is by character code, not by word. Here and elsewhere '_' (95) places
         * abc_activity_chooser_view_see_all before abc_activitychooserview_choose_application,
         * since 'c' is 99. Uppercase letters sort before lowercase, which is why lfile_Cancel and
         * the other lfile_ entries order as they do.
         */
        public static final int brvah_load_complete = 8831;
        public static final int brvah_load_end = 8832;
        public static final int brvah_load_failed = 8833;
        public static final int brvah_loading = 8834;
        public static final int button_apply = 8835;
        public static final int button_apply_default = 8836;
        public static final int button_back = 8837;
        public static final int button_ok = 8838;
        public static final int button_original = 8839;
        public static final int button_preview = 8840;
        public static final int button_sure = 8841;
        public static final int button_sure_default = 8842;
        public static final int character_counter_content_description = 8843;
        public static final int character_counter_overflowed_content_description = 8844;
        public static final int character_counter_pattern = 8845;
        public static final int chip_text = 8846;
        public static final int classes_signend = 8847;
        public static final int classes_signing = 8848;
        public static final int classes_subscribing = 8849;
        public static final int clear_text_end_icon_content_description = 8850;
        public static final int copy = 8851;
        public static final int course_my_closed = 8852;
        public static final int course_my_end = 8853;
        public static final int course_my_end_time = 8854;
        public static final int course_my_ing = 8855;
        public static final int course_my_num = 8856;
        public static final int course_my_search_hint = 8857;
        public static final int course_my_title = 8858;
        public static final int cv_app_name = 8859;
        public static final int default_filedownloader_notification_content = 8860;
        public static final int default_filedownloader_notification_title = 8861;
        public static final int done = 8862;
        public static final int empty_text = 8863;
        public static final int error_file_type = 8864;
        public static final int error_icon_content_description = 8865;
        public static final int error_no_video_activity = 8866;
        public static final int error_over_count = 8867;
        public static final int error_over_count_default = 8868;
        public static final int error_over_original_count = 8869;
        public static final int error_over_original_size = 8870;
        public static final int error_over_quality = 8871;
        public static final int error_type_conflict = 8872;
        public static final int error_under_quality = 8873;
        public static final int excel_title = 8874;
        public static final int exposed_dropdown_menu_content_description = 8875;
        public static final int fab_transformation_scrim_behavior = 8876;
        public static final int fab_transformation_sheet_behavior = 8877;
        public static final int fri = 8878;
        public static final int gravity_center = 8879;
        public static final int gravity_left = 8880;
        public static final int gravity_right = 8881;
        public static final int hello_blank_fragment = 8882;
        public static final int hide_bottom_view_on_scroll_behavior = 8883;
        public static final int hms_abort = 8884;
        public static final int hms_abort_message = 8885;
        public static final int hms_bindfaildlg_message = 8886;
        public static final int hms_bindfaildlg_title = 8887;
        public static final int hms_cancel = 8888;
        public static final int hms_check_failure = 8889;
        public static final int hms_check_no_update = 8890;
        public static final int hms_checking = 8891;
        public static final int hms_confirm = 8892;
        public static final int hms_download_failure = 8893;
        public static final int hms_download_no_space = 8894;
        public static final int hms_download_retry = 8895;
        public static final int hms_downloading = 8896;
        public static final int hms_downloading_loading = 8897;
        public static final int hms_downloading_new = 8898;
        public static final int hms_gamebox_name = 8899;
        public static final int hms_install = 8900;
        public static final int hms_install_message = 8901;
        public static final int hms_push_channel = 8902;
        public static final int hms_retry = 8903;
        public static final int hms_update = 8904;
        public static final int hms_update_message = 8905;
        public static final int hms_update_message_new = 8906;
        public static final int hms_update_title = 8907;
        public static final int icon_content_description = 8908;
        public static final int images = 8909;
        public static final int infomation_course_num_text = 8910;
        public static final int infomation_detail_tip = 8911;
        public static final int infomation_plan_num_text = 8912;
        public static final int introduce_btn_text = 8913;
        public static final int item_view_role_description = 8914;
        public static final int lfile_Cancel = 8915;
        public static final int lfile_ChooseTip = 8916;
        public static final int lfile_Detail = 8917;
        public static final int lfile_FileSize = 8918;
        public static final int lfile_LItem = 8919;
        public static final int lfile_NotFoundBooks = 8920;
        public static final int lfile_NotFoundPath = 8921;
        public static final int lfile_OK = 8922;
        public static final int lfile_OutSize = 8923;
        public static final int lfile_SelectAll = 8924;
        public static final int lfile_Selected = 8925;
        public static final int lfile_UpOneLevel = 8926;
        public static final int mark = 8927;
        public static final int material_slider_range_end = 8928;
        public static final int material_slider_range_start = 8929;
        public static final int mon = 8930;
        public static final int mtrl_badge_numberless_content_description = 8931;
        public static final int mtrl_chip_close_icon_content_description = 8932;
        public static final int mtrl_exceed_max_badge_number_content_description = 8933;
        public static final int mtrl_exceed_max_badge_number_suffix = 8934;
        public static final int mtrl_picker_a11y_next_month = 8935;
        public static final int mtrl_picker_a11y_prev_month = 8936;
        public static final int mtrl_picker_announce_current_selection = 8937;
        public static final int mtrl_picker_cancel = 8938;
        public static final int mtrl_picker_confirm = 8939;
        public static final int mtrl_picker_date_header_selected = 8940;
        public static final int mtrl_picker_date_header_title = 8941;
        public static final int mtrl_picker_date_header_unselected = 8942;
        public static final int mtrl_picker_day_of_week_column_header = 8943;
        public static final int mtrl_picker_invalid_format = 8944;
        public static final int mtrl_picker_invalid_format_example = 8945;
        public static final int mtrl_picker_invalid_format_use = 8946;
        public static final int mtrl_picker_invalid_range = 8947;
        public static final int mtrl_picker_navigate_to_year_description = 8948;
        public static final int mtrl_picker_out_of_range = 8949;
        public static final int mtrl_picker_range_header_only_end_selected = 8950;
        public static final int mtrl_picker_range_header_only_start_selected = 8951;
        public static final int mtrl_picker_range_header_selected = 8952;
        public static final int mtrl_picker_range_header_title = 8953;
        public static final int mtrl_picker_range_header_unselected = 8954;
        public static final int mtrl_picker_save = 8955;
        public static final int mtrl_picker_text_input_date_hint = 8956;
        public static final int mtrl_picker_text_input_date_range_end_hint = 8957;
        public static final int mtrl_picker_text_input_date_range_start_hint = 8958;
        public static final int mtrl_picker_text_input_day_abbr = 8959;
        public static final int mtrl_picker_text_input_month_abbr = 8960;
        public static final int mtrl_picker_text_input_year_abbr = 8961;
        public static final int mtrl_picker_toggle_to_calendar_input_mode = 8962;
        public static final int mtrl_picker_toggle_to_day_selection = 8963;
        public static final int mtrl_picker_toggle_to_text_input_mode = 8964;
        public static final int mtrl_picker_toggle_to_year_selection = 8965;
        public static final int no_camera_exists = 8966;
        public static final int no_files_found = 8967;
        public static final int one_day_ago = 8968;
        public static final int one_hour_ago = 8969;
        public static final int one_minute_ago = 8970;
        public static final int one_month_ago = 8971;
        public static final int one_second_ago = 8972;
        public static final int one_year_ago = 8973;
        public static final int password_toggle_content_description = 8974;
        public static final int path_password_eye = 8975;
        public static final int path_password_eye_mask_strike_through = 8976;
        public static final int path_password_eye_mask_visible = 8977;
        public static final int path_password_strike_through = 8978;
        public static final int pdf_title = 8979;
        public static final int permission_filepicker_rationale = 8980;
        public static final int photo_grid_capture = 8981;
        public static final int pickerview_cancel = 8982;
        public static final int pickerview_day = 8983;
        public static final int pickerview_hours = 8984;
        public static final int pickerview_minutes = 8985;
        public static final int pickerview_month = 8986;
        public static final int pickerview_seconds = 8987;
        public static final int pickerview_submit = 8988;
        public static final int pickerview_year = 8989;
        public static final int plan_teacher_list_title = 8990;
        public static final int ppt_title = 8991;
        public static final int pull_to_refresh_from_bottom_pull_label = 8992;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 8993;
        public static final int pull_to_refresh_from_bottom_release_label = 8994;
        public static final int pull_to_refresh_pull_label = 8995;
        public static final int pull_to_refresh_refreshing_label = 8996;
        public static final int pull_to_refresh_release_label = 8997;
        public static final int recycler_swipe_click_load_more = 8998;
        public static final int recycler_swipe_data_empty = 8999;
        public static final int recycler_swipe_load_error = 9000;
        public static final int recycler_swipe_load_more_message = 9001;
        public static final int recycler_swipe_more_not = 9002;
        public static final int sat = 9003;
        public static final int search_menu_title = 9004;
        public static final int select_all = 9005;
        public static final int select_doc_text = 9006;
        public static final int select_photo_text = 9007;
        public static final int srl_component_falsify = 9008;
        public static final int srl_content_empty = 9009;
        public static final int start_study_card_error = 9010;
        public static final int status_bar_notification_info_overflow = 9011;
        public static final int study_suggest1 = 9012;
        public static final int study_suggest2 = 9013;
        public static final int study_suggest3 = 9014;
        public static final int study_suggest4 = 9015;
        public static final int study_suggest5 = 9016;
        public static final int sun = 9017;
        public static final int thu = 9018;
        public static final int toast_message = 9019;
        public static final int tue = 9020;
        public static final int txt_title = 9021;
        public static final int upsdk_app_dl_installing = 9022;
        public static final int upsdk_app_download_info_new = 9023;
        public static final int upsdk_app_size = 9024;
        public static final int upsdk_app_version = 9025;
        public static final int upsdk_cancel = 9026;
        public static final int upsdk_checking_update_prompt = 9027;
        public static final int upsdk_choice_update = 9028;
        public static final int upsdk_connect_server_fail_prompt_toast = 9029;
        public static final int upsdk_detail = 9030;
        public static final int upsdk_getting_message_fail_prompt_toast = 9031;
        public static final int upsdk_install = 9032;
        public static final int upsdk_no_available_network_prompt_toast = 9033;
        public static final int upsdk_ota_app_name = 9034;
        public static final int upsdk_ota_cancel = 9035;
        public static final int upsdk_ota_force_cancel_new = 9036;
        public static final int upsdk_ota_notify_updatebtn = 9037;
        public static final int upsdk_ota_title = 9038;
        public static final int upsdk_storage_utils = 9039;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 9040;
        public static final int upsdk_third_app_dl_install_failed = 9041;
        public static final int upsdk_third_app_dl_sure_cancel_download = 9042;
        public static final int upsdk_update_check_no_new_version = 9043;
        public static final int upsdk_updating = 9044;
        public static final int user_app_fakao = 9045;
        public static final int user_app_fashuo = 9046;
        public static final int user_classmate = 9047;
        public static final int user_detail_certifi = 9048;
        public static final int user_down_certifi = 9049;
        public static final int user_head_certifi = 9050;
        public static final int user_share_certifi = 9051;
        public static final int user_tip_fakao = 9052;
        public static final int user_tip_fashuo = 9053;
        public static final int user_title_certifi = 9054;
        public static final int videos = 9055;
        public static final int wed = 9056;
        public static final int word_title = 9057;
        public static final int x_recycler_click_load_more = 9058;
        public static final int x_recycler_data_empty = 9059;
        public static final int x_recycler_load_error = 9060;
        public static final int x_recycler_load_more_message = 9061;
        public static final int x_recycler_more_not = 9062;
        public static final int yesterday_rank_down_detail = 9063;
        /**
         * Highest string value. The style holder starts at 9698, so the two holders share no
         * number. String values added above 9064 stay distinct from style values only up to 9697.
         */
        public static final int yesterday_rank_up_detail = 9064;
    }

    /**
     * Holder for style entries, with values 9698 to 9808 and no gaps: 9808 - 9698 + 1 = 111 values
     * for 111 fields. Names keep their own mixed case (Widget_..., anim_act_fade, upsdkDlDialog)
     * and must be referenced exactly as written.
     */
    public static final class style {

        /**
         * Lowest style value and the first of the Widget_ group, which ends at 9796.
         */
        public static final int Widget_Design_TextInputEditText = 9698;
        public static final int Widget_Design_TextInputLayout = 9699;
        public static final int Widget_MaterialComponents_ActionBar_Primary = 9700;
        public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 9701;
        public static final int Widget_MaterialComponents_ActionBar_Solid = 9702;
        public static final int Widget_MaterialComponents_ActionBar_Surface = 9703;
        public static final int Widget_MaterialComponents_AppBarLayout_Primary = 9704;
        public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 9705;
        public static final int Widget_MaterialComponents_AppBarLayout_Surface = 9706;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 9707;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 9708;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 9709;
        public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 9710;
        public static final int Widget_MaterialComponents_Badge = 9711;
        public static final int Widget_MaterialComponents_BottomAppBar = 9712;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 9713;
        public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 9714;
        public static final int Widget_MaterialComponents_BottomNavigationView = 9715;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 9716;
        public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 9717;
        public static final int Widget_MaterialComponents_BottomSheet = 9718;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 9719;
        public static final int Widget_MaterialComponents_Button = 9720;
        public static final int Widget_MaterialComponents_Button_Icon = 9721;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 9722;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 9723;
        public static final int Widget_MaterialComponents_Button_TextButton = 9724;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 9725;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 9726;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 9727;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 9728;
        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 9729;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 9730;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 9731;
        public static final int Widget_MaterialComponents_CardView = 9732;
        public static final int Widget_MaterialComponents_CheckedTextView = 9733;
        public static final int Widget_MaterialComponents_Chip_Action = 9734;
        public static final int Widget_MaterialComponents_Chip_Choice = 9735;
        public static final int Widget_MaterialComponents_Chip_Entry = 9736;
        public static final int Widget_MaterialComponents_Chip_Filter = 9737;
        public static final int Widget_MaterialComponents_ChipGroup = 9738;
        public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 9739;
        public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 9740;
        public static final int Widget_MaterialComponents_CompoundButton_Switch = 9741;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 9742;
        public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 9743;
        public static final int Widget_MaterialComponents_FloatingActionButton = 9744;
        public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 9745;
        public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 9746;
        public static final int Widget_MaterialComponents_MaterialCalendar = 9747;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day = 9748;
        /**
         * Listed order and numeric order part here. In character order DayTextView sorts before
         * Day_Invalid because 'T' (84) precedes '_' (95). Its value 9752, however, comes after
         * Day_Today (9751), and the three Day_ fields below take 9749 to 9751. Code that assumes
         * each line's value is one more than the line above will be off by this group. Within this
         * holder, value order must not be inferred from text order.
         */
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 9752;
        /**
         * Follows Day directly in value, 9748 + 1 = 9749, even though DayTextView is listed
         * between them.
         */
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 9749;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 9750;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 9751;
        /**
         * Numbering resumes in listed order here: 9752 + 1 = 9753, picking up after DayTextView
         * rather than after Day_Today.
         */
        public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 9753;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 9754;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 9755;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 9756;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 9757;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 9758;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 9759;
        public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 9760;
        public static final int Widget_MaterialComponents_MaterialCalendar_Item = 9761;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year = 9762;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 9763;
        public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 9764;
        public static final int Widget_MaterialComponents_NavigationView = 9765;
        public static final int Widget_MaterialComponents_PopupMenu = 9766;
        public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 9767;
        public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 9768;
        public static final int Widget_MaterialComponents_PopupMenu_Overflow = 9769;
        public static final int Widget_MaterialComponents_ShapeableImageView = 9770;
        public static final int Widget_MaterialComponents_Slider = 9771;
        public static final int Widget_MaterialComponents_Snackbar = 9772;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 9773;
        public static final int Widget_MaterialComponents_Snackbar_TextView = 9774;
        public static final int Widget_MaterialComponents_TabLayout = 9775;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 9776;
        public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 9777;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 9778;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 9779;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 9780;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 9781;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 9782;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 9783;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 9784;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 9785;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 9786;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 9787;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 9788;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 9789;
        public static final int Widget_MaterialComponents_TextView = 9790;
        public static final int Widget_MaterialComponents_Toolbar = 9791;
        public static final int Widget_MaterialComponents_Toolbar_Primary = 9792;
        public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 9793;
        public static final int Widget_MaterialComponents_Toolbar_Surface = 9794;
        public static final int Widget_MaterialComponents_Tooltip = 9795;
        public static final int Widget_Support_CoordinatorLayout = 9796;
        /**
         * Lowercase names begin here at 9797. Uppercase 'W' (87) sorts before lowercase 'a' (97),
         * so every Widget_ entry comes first. Note that fileChooseStyle and upsdkDlDialog still
         * sort among the lowercase names by their first letter.
         */
        public static final int anim_act_fade = 9797;
        public static final int authsdk_activity_dialog = 9798;
        public static final int authsdk_app_theme = 9799;
        public static final int authsdk_dialog = 9800;
        public static final int authsdk_loading_dialog = 9801;
        public static final int custom_dialog2 = 9802;
        public static final int fileChooseStyle = 9803;
        public static final int picker_view_scale_anim = 9804;
        public static final int picker_view_slide_anim = 9805;
        public static final int theme_dialog = 9806;
        public static final int theme_fragment_dialog_bottom = 9807;
        /**
         * Highest style value. Appending a field after this one in both text and value order would
         * give it 9809.
         */
        public static final int upsdkDlDialog = 9808;
    }
}
