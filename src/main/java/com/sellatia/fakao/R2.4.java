package com.sellatia.fakao;

/**
 * Resource identifier constants for drawables and dimensions.
 */
public final class R2 {

    /**
     * Every field here is a static final int with a literal value, so it is a compile-time
     * constant. The Java compiler copies the number into each class that reads it, and it can be
     * used in switch case labels and annotation arguments. If a value changes, every class that
     * uses it must be recompiled, or that class keeps the old number. Giving any field a value
     * that is not a constant would also break every case label or annotation that uses it.
     */
    public static final class dimen {
        /**
         * Dimension values start at 2071 and go up by exactly one per entry, with no gaps or
         * repeats. An entry's value is 2071 plus its position minus one. For example, mtrl_btn_z
         * is the 231st entry, and 2071 + 231 - 1 = 2301.
         */
        public static final int abc_action_bar_content_inset_material = 2071;
        public static final int abc_action_bar_content_inset_with_nav = 2072;
        public static final int abc_action_bar_default_height_material = 2073;
        public static final int abc_action_bar_default_padding_end_material = 2074;
        public static final int abc_action_bar_default_padding_start_material = 2075;
        public static final int abc_action_bar_elevation_material = 2076;
        public static final int abc_action_bar_icon_vertical_padding_material = 2077;
        public static final int abc_action_bar_overflow_padding_end_material = 2078;
        public static final int abc_action_bar_overflow_padding_start_material = 2079;
        public static final int abc_action_bar_stacked_max_height = 2080;
        public static final int abc_action_bar_stacked_tab_max_width = 2081;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2082;
        public static final int abc_action_bar_subtitle_top_margin_material = 2083;
        public static final int abc_action_button_min_height_material = 2084;
        public static final int abc_action_button_min_width_material = 2085;
        public static final int abc_action_button_min_width_overflow_material = 2086;
        public static final int abc_alert_dialog_button_bar_height = 2087;
        public static final int abc_alert_dialog_button_dimen = 2088;
        public static final int abc_button_inset_horizontal_material = 2089;
        public static final int abc_button_inset_vertical_material = 2090;
        public static final int abc_button_padding_horizontal_material = 2091;
        public static final int abc_button_padding_vertical_material = 2092;
        public static final int abc_cascading_menus_min_smallest_width = 2093;
        /**
         * Mixed case in a name does not change the ordering rule. abc_config_prefDialogWidth
         * (2094) sorts before abc_control_corner_material (2095) because 'f' comes before 't'
         * after the shared "abc_con" prefix.
         */
        public static final int abc_config_prefDialogWidth = 2094;
        public static final int abc_control_corner_material = 2095;
        public static final int abc_control_inset_material = 2096;
        public static final int abc_control_padding_material = 2097;
        public static final int abc_dialog_corner_radius_material = 2098;
        public static final int abc_dialog_fixed_height_major = 2099;
        public static final int abc_dialog_fixed_height_minor = 2100;
        public static final int abc_dialog_fixed_width_major = 2101;
        public static final int abc_dialog_fixed_width_minor = 2102;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2103;
        public static final int abc_dialog_list_padding_top_no_title = 2104;
        public static final int abc_dialog_min_width_major = 2105;
        public static final int abc_dialog_min_width_minor = 2106;
        public static final int abc_dialog_padding_material = 2107;
        public static final int abc_dialog_padding_top_material = 2108;
        public static final int abc_dialog_title_divider_material = 2109;
        public static final int abc_disabled_alpha_material_dark = 2110;
        public static final int abc_disabled_alpha_material_light = 2111;
        public static final int abc_dropdownitem_icon_width = 2112;
        public static final int abc_dropdownitem_text_padding_left = 2113;
        public static final int abc_dropdownitem_text_padding_right = 2114;
        public static final int abc_edit_text_inset_bottom_material = 2115;
        public static final int abc_edit_text_inset_horizontal_material = 2116;
        public static final int abc_edit_text_inset_top_material = 2117;
        public static final int abc_floating_window_z = 2118;
        public static final int abc_list_item_height_large_material = 2119;
        public static final int abc_list_item_height_material = 2120;
        public static final int abc_list_item_height_small_material = 2121;
        public static final int abc_list_item_padding_horizontal_material = 2122;
        public static final int abc_panel_menu_list_width = 2123;
        public static final int abc_progress_bar_height_material = 2124;
        public static final int abc_search_view_preferred_height = 2125;
        public static final int abc_search_view_preferred_width = 2126;
        public static final int abc_seekbar_track_background_height_material = 2127;
        public static final int abc_seekbar_track_progress_height_material = 2128;
        public static final int abc_select_dialog_padding_start_material = 2129;
        public static final int abc_switch_padding = 2130;
        public static final int abc_text_size_body_1_material = 2131;
        public static final int abc_text_size_body_2_material = 2132;
        public static final int abc_text_size_button_material = 2133;
        public static final int abc_text_size_caption_material = 2134;
        public static final int abc_text_size_display_1_material = 2135;
        public static final int abc_text_size_display_2_material = 2136;
        public static final int abc_text_size_display_3_material = 2137;
        public static final int abc_text_size_display_4_material = 2138;
        public static final int abc_text_size_headline_material = 2139;
        public static final int abc_text_size_large_material = 2140;
        public static final int abc_text_size_medium_material = 2141;
        public static final int abc_text_size_menu_header_material = 2142;
        public static final int abc_text_size_menu_material = 2143;
        public static final int abc_text_size_small_material = 2144;
        public static final int abc_text_size_subhead_material = 2145;
        public static final int abc_text_size_subtitle_material_toolbar = 2146;
        public static final int abc_text_size_title_material = 2147;
        public static final int abc_text_size_title_material_toolbar = 2148;
        public static final int action_bar_size = 2149;
        public static final int activity_horizontal_margin = 2150;
        public static final int activity_vertical_margin = 2151;
        public static final int album_item_height = 2152;
        public static final int appcompat_dialog_background_inset = 2153;
        public static final int button_size = 2154;
        public static final int cardview_compat_inset_shadow = 2155;
        public static final int cardview_default_elevation = 2156;
        public static final int cardview_default_radius = 2157;
        public static final int chat_content_margin = 2158;
        public static final int compat_button_inset_horizontal_material = 2159;
        public static final int compat_button_inset_vertical_material = 2160;
        public static final int compat_button_padding_horizontal_material = 2161;
        public static final int compat_button_padding_vertical_material = 2162;
        public static final int compat_control_corner_material = 2163;
        public static final int compat_notification_large_icon_max_height = 2164;
        public static final int compat_notification_large_icon_max_width = 2165;
        public static final int def_height = 2166;
        public static final int default_dimension = 2167;
        public static final int default_gap = 2168;
        public static final int design_appbar_elevation = 2169;
        public static final int design_bottom_navigation_active_item_max_width = 2170;
        public static final int design_bottom_navigation_active_item_min_width = 2171;
        public static final int design_bottom_navigation_active_text_size = 2172;
        public static final int design_bottom_navigation_elevation = 2173;
        public static final int design_bottom_navigation_height = 2174;
        public static final int design_bottom_navigation_icon_size = 2175;
        public static final int design_bottom_navigation_item_max_width = 2176;
        public static final int design_bottom_navigation_item_min_width = 2177;
        public static final int design_bottom_navigation_margin = 2178;
        public static final int design_bottom_navigation_shadow_height = 2179;
        public static final int design_bottom_navigation_text_size = 2180;
        public static final int design_bottom_sheet_elevation = 2181;
        public static final int design_bottom_sheet_modal_elevation = 2182;
        public static final int design_bottom_sheet_peek_height_min = 2183;
        public static final int design_fab_border_width = 2184;
        public static final int design_fab_elevation = 2185;
        public static final int design_fab_image_size = 2186;
        public static final int design_fab_size_mini = 2187;
        public static final int design_fab_size_normal = 2188;
        public static final int design_fab_translation_z_hovered_focused = 2189;
        public static final int design_fab_translation_z_pressed = 2190;
        public static final int design_navigation_elevation = 2191;
        public static final int design_navigation_icon_padding = 2192;
        public static final int design_navigation_icon_size = 2193;
        public static final int design_navigation_item_horizontal_padding = 2194;
        public static final int design_navigation_item_icon_padding = 2195;
        public static final int design_navigation_max_width = 2196;
        public static final int design_navigation_padding_bottom = 2197;
        public static final int design_navigation_separator_vertical_padding = 2198;
        public static final int design_snackbar_action_inline_max_width = 2199;
        public static final int design_snackbar_action_text_color_alpha = 2200;
        public static final int design_snackbar_background_corner_radius = 2201;
        public static final int design_snackbar_elevation = 2202;
        public static final int design_snackbar_extra_spacing_horizontal = 2203;
        public static final int design_snackbar_max_width = 2204;
        public static final int design_snackbar_min_width = 2205;
        public static final int design_snackbar_padding_horizontal = 2206;
        public static final int design_snackbar_padding_vertical = 2207;
        public static final int design_snackbar_padding_vertical_2lines = 2208;
        public static final int design_snackbar_text_size = 2209;
        public static final int design_tab_max_width = 2210;
        public static final int design_tab_scrollable_min_width = 2211;
        public static final int design_tab_text_size = 2212;
        public static final int design_tab_text_size_2line = 2213;
        public static final int design_textinput_caption_translate_y = 2214;
        /**
         * Among names with the same prefix, the ordering compares digit by digit. So dimen_10dp
         * (2215), dimen_15dp (2216) and dimen_30dp (2217) happen to match numeric order, but that
         * is only because their first digits already differ in the same direction.
         */
        public static final int dimen_10dp = 2215;
        public static final int dimen_15dp = 2216;
        public static final int dimen_30dp = 2217;
        public static final int disabled_alpha_material_dark = 2218;
        public static final int disabled_alpha_material_light = 2219;
        /**
         * Names are ordered as plain strings, not by any number in them. That is why dp_10 (2220)
         * comes before dp_4 (2221), and dp_40 follows at 2222. A new name has to go by this string
         * order, not by its numeric suffix.
         */
        public static final int dp_10 = 2220;
        public static final int dp_4 = 2221;
        public static final int dp_40 = 2222;
        public static final int emui_master_body_2 = 2223;
        public static final int emui_master_subtitle = 2224;
        public static final int fastscroll_default_thickness = 2225;
        public static final int fastscroll_margin = 2226;
        public static final int fastscroll_minimum_range = 2227;
        public static final int file_icon_height = 2228;
        public static final int file_icon_width = 2229;
        public static final int file_item_checkbox_size = 2230;
        public static final int file_name_textSize = 2231;
        public static final int header_footer_left_right_padding = 2232;
        public static final int header_footer_top_bottom_padding = 2233;
        public static final int highlight_alpha_material_colored = 2234;
        public static final int highlight_alpha_material_dark = 2235;
        public static final int highlight_alpha_material_light = 2236;
        public static final int hint_alpha_material_dark = 2237;
        public static final int hint_alpha_material_light = 2238;
        public static final int hint_pressed_alpha_material_dark = 2239;
        public static final int hint_pressed_alpha_material_light = 2240;
        public static final int ic_card_status_height = 2241;
        public static final int ic_card_status_width = 2242;
        public static final int ic_round_height = 2243;
        public static final int ic_round_width = 2244;
        public static final int indicator_corner_radius = 2245;
        public static final int indicator_internal_padding = 2246;
        public static final int indicator_right_padding = 2247;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2248;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2249;
        public static final int item_touch_helper_swipe_escape_velocity = 2250;
        public static final int left_sliding_item = 2251;
        public static final int margin_l = 2252;
        public static final int margin_m = 2253;
        public static final int margin_xs = 2254;
        public static final int material_emphasis_disabled = 2255;
        public static final int material_emphasis_high_type = 2256;
        public static final int material_emphasis_medium = 2257;
        public static final int material_text_view_test_line_height = 2258;
        public static final int material_text_view_test_line_height_override = 2259;
        public static final int media_grid_size = 2260;
        public static final int media_grid_spacing = 2261;
        public static final int more_big_text_size = 2262;
        public static final int mtrl_alert_dialog_background_inset_bottom = 2263;
        public static final int mtrl_alert_dialog_background_inset_end = 2264;
        public static final int mtrl_alert_dialog_background_inset_start = 2265;
        public static final int mtrl_alert_dialog_background_inset_top = 2266;
        public static final int mtrl_alert_dialog_picker_background_inset = 2267;
        public static final int mtrl_badge_horizontal_edge_offset = 2268;
        public static final int mtrl_badge_long_text_horizontal_padding = 2269;
        public static final int mtrl_badge_radius = 2270;
        public static final int mtrl_badge_text_horizontal_edge_offset = 2271;
        public static final int mtrl_badge_text_size = 2272;
        public static final int mtrl_badge_with_text_radius = 2273;
        /**
         * Uppercase letters sort before the underscore in this order. So fabOffsetEndMode (2274)
         * comes before fab_bottom_margin (2275), even though a case-insensitive sort would place
         * it later.
         */
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 2274;
        public static final int mtrl_bottomappbar_fab_bottom_margin = 2275;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 2276;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2277;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2278;
        public static final int mtrl_bottomappbar_height = 2279;
        public static final int mtrl_btn_corner_radius = 2280;
        public static final int mtrl_btn_dialog_btn_min_width = 2281;
        public static final int mtrl_btn_disabled_elevation = 2282;
        public static final int mtrl_btn_disabled_z = 2283;
        public static final int mtrl_btn_elevation = 2284;
        public static final int mtrl_btn_focused_z = 2285;
        public static final int mtrl_btn_hovered_z = 2286;
        public static final int mtrl_btn_icon_btn_padding_left = 2287;
        public static final int mtrl_btn_icon_padding = 2288;
        public static final int mtrl_btn_inset = 2289;
        public static final int mtrl_btn_letter_spacing = 2290;
        public static final int mtrl_btn_padding_bottom = 2291;
        public static final int mtrl_btn_padding_left = 2292;
        public static final int mtrl_btn_padding_right = 2293;
        public static final int mtrl_btn_padding_top = 2294;
        public static final int mtrl_btn_pressed_z = 2295;
        public static final int mtrl_btn_stroke_size = 2296;
        public static final int mtrl_btn_text_btn_icon_padding = 2297;
        public static final int mtrl_btn_text_btn_padding_left = 2298;
        public static final int mtrl_btn_text_btn_padding_right = 2299;
        public static final int mtrl_btn_text_size = 2300;
        public static final int mtrl_btn_z = 2301;
        public static final int mtrl_calendar_action_height = 2302;
        public static final int mtrl_calendar_action_padding = 2303;
        public static final int mtrl_calendar_bottom_padding = 2304;
        public static final int mtrl_calendar_content_padding = 2305;
        public static final int mtrl_calendar_day_corner = 2306;
        public static final int mtrl_calendar_day_height = 2307;
        public static final int mtrl_calendar_day_horizontal_padding = 2308;
        public static final int mtrl_calendar_day_today_stroke = 2309;
        public static final int mtrl_calendar_day_vertical_padding = 2310;
        public static final int mtrl_calendar_day_width = 2311;
        public static final int mtrl_calendar_days_of_week_height = 2312;
        public static final int mtrl_calendar_dialog_background_inset = 2313;
        public static final int mtrl_calendar_header_content_padding = 2314;
        public static final int mtrl_calendar_header_content_padding_fullscreen = 2315;
        public static final int mtrl_calendar_header_divider_thickness = 2316;
        public static final int mtrl_calendar_header_height = 2317;
        public static final int mtrl_calendar_header_height_fullscreen = 2318;
        public static final int mtrl_calendar_header_selection_line_height = 2319;
        public static final int mtrl_calendar_header_text_padding = 2320;
        public static final int mtrl_calendar_header_toggle_margin_bottom = 2321;
        public static final int mtrl_calendar_header_toggle_margin_top = 2322;
        public static final int mtrl_calendar_landscape_header_width = 2323;
        public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2324;
        public static final int mtrl_calendar_month_horizontal_padding = 2325;
        public static final int mtrl_calendar_month_vertical_padding = 2326;
        public static final int mtrl_calendar_navigation_bottom_padding = 2327;
        public static final int mtrl_calendar_navigation_height = 2328;
        public static final int mtrl_calendar_navigation_top_padding = 2329;
        public static final int mtrl_calendar_pre_l_text_clip_padding = 2330;
        public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2331;
        public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2332;
        public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2333;
        public static final int mtrl_calendar_selection_text_baseline_to_top = 2334;
        public static final int mtrl_calendar_text_input_padding_top = 2335;
        public static final int mtrl_calendar_title_baseline_to_top = 2336;
        public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2337;
        public static final int mtrl_calendar_year_corner = 2338;
        public static final int mtrl_calendar_year_height = 2339;
        public static final int mtrl_calendar_year_horizontal_padding = 2340;
        public static final int mtrl_calendar_year_vertical_padding = 2341;
        public static final int mtrl_calendar_year_width = 2342;
        public static final int mtrl_card_checked_icon_margin = 2343;
        public static final int mtrl_card_checked_icon_size = 2344;
        public static final int mtrl_card_corner_radius = 2345;
        public static final int mtrl_card_dragged_z = 2346;
        public static final int mtrl_card_elevation = 2347;
        public static final int mtrl_card_spacing = 2348;
        public static final int mtrl_chip_pressed_translation_z = 2349;
        public static final int mtrl_chip_text_size = 2350;
        public static final int mtrl_edittext_rectangle_top_offset = 2351;
        public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2352;
        /**
         * This is the last dimension entry, at 2353. The span 2071 to 2353 holds 283 entries. It
         * stays below the first drawable value of 4154, so no dimension id equals any drawable id.
         * An int can therefore be used as a key across both groups without two names sharing a
         * value.
         */
        public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2353;
    }

    /**
     * Drawable values run from 4154 to 4288 and go up by one per entry, giving 135 entries. They
     * follow the same string order as the dimension group. Keeping values consecutive and sorted
     * has a cost: putting a new name in the middle moves every later value up by one, so all
     * classes that read any of those later fields must be recompiled.
     */
    public static final class drawable {
        /**
         * This is the first drawable entry. A drawable's value is 4154 plus its position minus
         * one. For example, video_play is the 62nd entry, and 4154 + 62 - 1 = 4215.
         */
        public static final int study_lock = 4154;
        public static final int study_report_bg = 4155;
        public static final int study_report_time = 4156;
        public static final int study_time_icon = 4157;
        public static final int study_time_title_bg = 4158;
        public static final int study_to_be_unlocked = 4159;
        public static final int study_undo = 4160;
        public static final int subjective_bg_ic = 4161;
        public static final int submit_bg = 4162;
        public static final int switcher_off = 4163;
        public static final int switcher_on = 4164;
        public static final int system_msg_avatar = 4165;
        public static final int tab_gray = 4166;
        public static final int tab_white = 4167;
        public static final int teacher_name = 4168;
        public static final int test = 4169;
        public static final int test_custom_background = 4170;
        public static final int thumb_grayddd_bluef6 = 4171;
        public static final int thumb_white_bluef6 = 4172;
        public static final int thumb_white_grayddd = 4173;
        public static final int title_front_icon = 4174;
        public static final int to_big = 4175;
        public static final int to_full = 4176;
        public static final int to_small_dark = 4177;
        public static final int toast_frame = 4178;
        public static final int today_course_ic = 4179;
        public static final int today_recite_course_ic = 4180;
        public static final int tooltip_frame_dark = 4181;
        public static final int tooltip_frame_light = 4182;
        public static final int top_round_with_shadow_0 = 4183;
        public static final int top_triangle_bg = 4184;
        public static final int topic_count_title_icon = 4185;
        public static final int topic_time_out = 4186;
        public static final int track_bluef6 = 4187;
        public static final int track_grayddd = 4188;
        public static final int track_grayddd_bluef6 = 4189;
        public static final int tree_group_arrow_down = 4190;
        public static final int tree_group_arrow_up = 4191;
        public static final int triangle_black_down = 4192;
        public static final int triangle_down = 4193;
        public static final int undone_camp_spot = 4194;
        public static final int unread_bg = 4195;
        public static final int unread_msg1 = 4196;
        public static final int unread_msg2 = 4197;
        public static final int up_gray = 4198;
        public static final int upload_file_dark = 4199;
        public static final int upload_file_gray = 4200;
        public static final int upsdk_btn_emphasis_normal_layer = 4201;
        public static final int upsdk_cancel_bg = 4202;
        public static final int upsdk_cancel_normal = 4203;
        public static final int upsdk_cancel_pressed_bg = 4204;
        public static final int upsdk_third_download_bg = 4205;
        public static final int upsdk_update_all_button = 4206;
        public static final int utils_toast_bg = 4207;
        public static final int video_change = 4208;
        public static final int video_ic = 4209;
        public static final int video_ic_small = 4210;
        public static final int video_loading = 4211;
        public static final int video_loading_full = 4212;
        public static final int video_pause = 4213;
        public static final int video_pause_full = 4214;
        public static final int video_play = 4215;
        public static final int video_play_full = 4216;
        public static final int video_seek_bar = 4217;
        /**
         * The vip_guid entries pair a number with an n or p suffix. Since 'n' sorts before 'p',
         * each n entry comes before its p entry, for example vip_guid_2n (4221) before vip_guid_2p
         * (4222).
         */
        public static final int vip_guid_1n = 4218;
        public static final int vip_guid_1p = 4219;
        /**
         * A name that is a prefix of another sorts first. So vip_guid_1p (4219) comes just before
         * vip_guid_1p2 (4220).
         */
        public static final int vip_guid_1p2 = 4220;
        public static final int vip_guid_2n = 4221;
        public static final int vip_guid_2p = 4222;
        public static final int vip_guid_3n = 4223;
        public static final int vip_guid_3p = 4224;
        public static final int vip_guid_4n = 4225;
        public static final int vip_guid_4p = 4226;
        public static final int vip_guid_5n = 4227;
        public static final int vip_guid_5p = 4228;
        public static final int vip_ke = 4229;
        public static final int vip_shuo = 4230;
        public static final int vip_zhu = 4231;
        public static final int voice_btn_stop = 4232;
        public static final int voice_btn_voice = 4233;
        public static final int voice_call_ic = 4234;
        public static final int voice_hint_bg = 4235;
        public static final int voice_l1 = 4236;
        /**
         * String order puts voice_l10 (4237) between voice_l1 (4236) and voice_l2 (4238). Code
         * that steps through these levels by adding one to an id would therefore reach l10 second,
         * not tenth.
         */
        public static final int voice_l10 = 4237;
        public static final int voice_l2 = 4238;
        public static final int voice_l3 = 4239;
        public static final int voice_l4 = 4240;
        public static final int voice_l5 = 4241;
        public static final int voice_l6 = 4242;
        public static final int voice_l7 = 4243;
        public static final int voice_l8 = 4244;
        public static final int voice_l9 = 4245;
        public static final int voice_move_to_back = 4246;
        public static final int voice_n = 4247;
        public static final int voice_night_n = 4248;
        public static final int voice_pre_bg = 4249;
        public static final int voice_pre_seekbar = 4250;
        public static final int voice_pre_start = 4251;
        public static final int voice_pre_start_bg = 4252;
        public static final int voice_pre_stop = 4253;
        public static final int vote_against = 4254;
        public static final int vote_against_anim = 4255;
        public static final int vote_against_n = 4256;
        public static final int vote_against_p = 4257;
        public static final int vote_right = 4258;
        public static final int vote_right_anim = 4259;
        public static final int vote_right_n = 4260;
        public static final int vote_right_p = 4261;
        public static final int wanchengguanqia = 4262;
        public static final int wechat_logo = 4263;
        /**
         * weibo (4264) comes before weibosdk_common_shadow_top (4265) because a name that is a
         * prefix of another comes first. The same rule places welcome_logo (4267) before
         * welcome_logo2 (4268).
         */
        public static final int weibo = 4264;
        public static final int weibosdk_common_shadow_top = 4265;
        public static final int weibosdk_empty_failed = 4266;
        public static final int welcome_logo = 4267;
        public static final int welcome_logo2 = 4268;
        public static final int white_bg_shadow = 4269;
        public static final int white_radius = 4270;
        public static final int white_with_shadow = 4271;
        public static final int white_with_shadow_0 = 4272;
        public static final int write_diary_bg_shadow0 = 4273;
        public static final int wx_circle = 4274;
        public static final int wx_friend = 4275;
        public static final int wxpay = 4276;
        public static final int x_n = 4277;
        public static final int yesterday_best = 4278;
        public static final int yesterday_best_num_bg = 4279;
        public static final int yiwancheng_ic = 4280;
        public static final int zan_big_n = 4281;
        public static final int zan_big_p = 4282;
        /**
         * zan_n (4283) and zan_p (4284) come after zan_big_n (4281) and zan_big_p (4282) because
         * 'b' sorts before 'n' and 'p'. The longer names land first here, which is the opposite of
         * the prefix case above.
         */
        public static final int zan_n = 4283;
        public static final int zan_p = 4284;
        public static final int zhengyan = 4285;
        public static final int zhiding = 4286;
        public static final int zixun_dark = 4287;
        /**
         * This is the last drawable entry, at 4288. Adding a name that sorts after this one would
         * take 4289, and no earlier value would move.
         */
        public static final int zixun_white = 4288;
    }
}
