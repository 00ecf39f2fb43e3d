package com.sellatia.fakao;

/*
 * Holds the resource identifier constants. The nested style class holds
 * theme, dialog, widget and text appearance style ids.
 */
public final class R2 {

    /**
     * Each constant is a static final int initialized with a literal, so it is a compile-time
     * constant expression. That lets it appear in annotation values and switch case labels. It
     * also means every class that refers to it gets the value copied in when that class is
     * compiled, so changing a number here reaches those classes only after they are recompiled
     * too.
     */
    public static final class style {
        /**
         * Within this class, the values form one unbroken run from 9119 here to 9405 on the last
         * constant, and no value appears twice. A new constant needs a number not already in that
         * run, or two names would stand for the same style. Counting shows the run: 9405 - 9119 +
         * 1 = 287 values, one for each constant.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 9119;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 9120;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 9121;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 9122;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 9123;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 9124;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 9125;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 9126;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 9127;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 9128;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 9129;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 9130;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 9131;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 9132;
        public static final int Base_TextAppearance_MaterialComponents_Badge = 9133;
        public static final int Base_TextAppearance_MaterialComponents_Button = 9134;
        public static final int Base_TextAppearance_MaterialComponents_Headline6 = 9135;
        public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 9136;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 9137;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 9138;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 9139;
        /**
         * Source order and numeric order part ways here. The ThemeOverlay entries are listed
         * before the Theme entries but are numbered after them. Base_ThemeOverlay_AppCompat is
         * 9173, one past Base_Theme_MaterialComponents_Light_DialogWhenLarge at 9172. Code must
         * not assume a constant's value from its position in the listing.
         */
        public static final int Base_ThemeOverlay_AppCompat = 9173;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 9174;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 9175;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 9176;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 9177;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 9178;
        public static final int Base_ThemeOverlay_AppCompat_Light = 9179;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 9180;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 9181;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 9182;
        public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 9183;
        public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 9184;
        /**
         * The Base_Theme block runs from 9140 to 9172 and starts right after the last
         * Base_TextAppearance value, 9139. That is why the numbering resumes below the overlay
         * block above it.
         */
        public static final int Base_Theme_AppCompat = 9140;
        public static final int Base_Theme_AppCompat_CompactMenu = 9141;
        public static final int Base_Theme_AppCompat_Dialog = 9142;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 9143;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 9144;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 9145;
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 9146;
        public static final int Base_Theme_AppCompat_Light = 9147;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 9148;
        public static final int Base_Theme_AppCompat_Light_Dialog = 9149;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 9150;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 9151;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 9152;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 9153;
        public static final int Base_Theme_MaterialComponents = 9154;
        public static final int Base_Theme_MaterialComponents_Bridge = 9155;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 9156;
        public static final int Base_Theme_MaterialComponents_Dialog = 9157;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 9158;
        public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 9159;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 9160;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 9161;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 9162;
        public static final int Base_Theme_MaterialComponents_Light = 9163;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 9164;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 9165;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9166;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 9167;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 9168;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 9169;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 9170;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 9171;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 9172;
        /**
         * The same split repeats for the V14 group. The overlays listed here take 9194 to 9196,
         * after the V14 themes below them, which hold 9185 to 9193.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 9194;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 9195;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 9196;
        /**
         * The V14 themes begin at 9185, directly after
         * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog at 9184.
         */
        public static final int Base_V14_Theme_MaterialComponents = 9185;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 9186;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 9187;
        public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 9188;
        public static final int Base_V14_Theme_MaterialComponents_Light = 9189;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 9190;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9191;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 9192;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 9193;
        /**
         * The single V21 overlay, 9205, follows the V21 themes listed beneath it, which run from
         * 9197 to 9204.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 9205;
        public static final int Base_V21_Theme_AppCompat = 9197;
        public static final int Base_V21_Theme_AppCompat_Dialog = 9198;
        public static final int Base_V21_Theme_AppCompat_Light = 9199;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 9200;
        public static final int Base_V21_Theme_MaterialComponents = 9201;
        public static final int Base_V21_Theme_MaterialComponents_Dialog = 9202;
        public static final int Base_V21_Theme_MaterialComponents_Light = 9203;
        public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 9204;
        /**
         * The V22, V23, V26 and V28 entries continue the count in listing order: 9206 through
         * 9214, with Base_V26_Widget_AppCompat_Toolbar at 9212 between the V26 and V28 themes.
         */
        public static final int Base_V22_Theme_AppCompat = 9206;
        public static final int Base_V22_Theme_AppCompat_Light = 9207;
        public static final int Base_V23_Theme_AppCompat = 9208;
        public static final int Base_V23_Theme_AppCompat_Light = 9209;
        public static final int Base_V26_Theme_AppCompat = 9210;
        public static final int Base_V26_Theme_AppCompat_Light = 9211;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 9212;
        public static final int Base_V28_Theme_AppCompat = 9213;
        public static final int Base_V28_Theme_AppCompat_Light = 9214;
        /**
         * The V7 overlay is 9219. It follows the four V7 themes below it (9215 to 9218) and
         * precedes the three V7 widget styles (9220 to 9222).
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 9219;
        public static final int Base_V7_Theme_AppCompat = 9215;
        public static final int Base_V7_Theme_AppCompat_Dialog = 9216;
        public static final int Base_V7_Theme_AppCompat_Light = 9217;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 9218;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 9220;
        public static final int Base_V7_Widget_AppCompat_EditText = 9221;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 9222;
        /**
         * From this constant down to the end of the class, listing order and numeric order agree.
         * Each value is one more than the constant above it, starting at 9223.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 9223;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 9224;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 9225;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 9226;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 9227;
        public static final int Base_Widget_AppCompat_ActionButton = 9228;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 9229;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 9230;
        public static final int Base_Widget_AppCompat_ActionMode = 9231;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 9232;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 9233;
        public static final int Base_Widget_AppCompat_Button = 9234;
        public static final int Base_Widget_AppCompat_Button_Borderless = 9235;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 9236;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 9237;
        public static final int Base_Widget_AppCompat_Button_Colored = 9238;
        public static final int Base_Widget_AppCompat_Button_Small = 9239;
        public static final int Base_Widget_AppCompat_ButtonBar = 9240;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 9241;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 9242;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 9243;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 9244;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 9245;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 9246;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 9247;
        public static final int Base_Widget_AppCompat_EditText = 9248;
        public static final int Base_Widget_AppCompat_ImageButton = 9249;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 9250;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 9251;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 9252;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 9253;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 9254;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 9255;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 9256;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 9257;
        public static final int Base_Widget_AppCompat_ListMenuView = 9258;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 9259;
        public static final int Base_Widget_AppCompat_ListView = 9260;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 9261;
        public static final int Base_Widget_AppCompat_ListView_Menu = 9262;
        public static final int Base_Widget_AppCompat_PopupMenu = 9263;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 9264;
        public static final int Base_Widget_AppCompat_PopupWindow = 9265;
        public static final int Base_Widget_AppCompat_ProgressBar = 9266;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 9267;
        public static final int Base_Widget_AppCompat_RatingBar = 9268;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 9269;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 9270;
        public static final int Base_Widget_AppCompat_SearchView = 9271;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 9272;
        public static final int Base_Widget_AppCompat_SeekBar = 9273;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 9274;
        public static final int Base_Widget_AppCompat_Spinner = 9275;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 9276;
        public static final int Base_Widget_AppCompat_TextView = 9277;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 9278;
        public static final int Base_Widget_AppCompat_Toolbar = 9279;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 9280;
        public static final int Base_Widget_Design_TabLayout = 9281;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 9282;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 9283;
        public static final int Base_Widget_MaterialComponents_Chip = 9284;
        public static final int Base_Widget_MaterialComponents_PopupMenu = 9285;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 9286;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 9287;
        public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 9288;
        public static final int Base_Widget_MaterialComponents_Slider = 9289;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 9290;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 9291;
        public static final int Base_Widget_MaterialComponents_TextView = 9292;
        /**
         * Short, unprefixed names sit in the same run as the longer prefixed ones. CardView is
         * simply 9293, one past Base_Widget_MaterialComponents_TextView at 9292, so nothing about
         * a name's length or form sets its range.
         */
        public static final int CardView = 9293;
        public static final int CardView_Dark = 9294;
        public static final int CardView_Light = 9295;
        public static final int CustomDialog = 9296;
        public static final int Dialog = 9297;
        public static final int EmptyTheme = 9298;
        public static final int LFileCheckBoxTheme = 9299;
        public static final int LFileTheme = 9300;
        public static final int LFileToolbarTextStyle = 9301;
        public static final int LFileToolbarTheme = 9302;
        /**
         * These two names keep their mixed case and lower-case segments as written. The constant
         * name is what other code refers to, so renaming it breaks every reference even though the
         * value stays 9303 or 9304.
         */
        public static final int LFile_item_text_detail = 9303;
        public static final int LFile_item_text_name = 9304;
        public static final int LibAppTheme = 9305;
        public static final int Main_AppTheme = 9306;
        public static final int MaterialAlertDialog_MaterialComponents = 9307;
        public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 9308;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 9309;
        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 9310;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 9311;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 9312;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 9313;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 9314;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 9315;
        public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 9316;
        public static final int Matisse_Dracula = 9317;
        public static final int Matisse_Zhihu = 9318;
        public static final int MyCheckBox = 9319;
        public static final int MyDialog = 9320;
        public static final int OperateTextView = 9321;
        public static final int PickerTabLayout = 9322;
        public static final int Platform_AppCompat = 9323;
        public static final int Platform_AppCompat_Light = 9324;
        public static final int Platform_MaterialComponents = 9325;
        public static final int Platform_MaterialComponents_Dialog = 9326;
        public static final int Platform_MaterialComponents_Light = 9327;
        public static final int Platform_MaterialComponents_Light_Dialog = 9328;
        public static final int Platform_ThemeOverlay_AppCompat = 9329;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 9330;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 9331;
        public static final int Platform_V21_AppCompat = 9332;
        public static final int Platform_V21_AppCompat_Light = 9333;
        public static final int Platform_V25_AppCompat = 9334;
        public static final int Platform_V25_AppCompat_Light = 9335;
        public static final int Platform_Widget_AppCompat_Spinner = 9336;
        public static final int Popup_Dracula = 9337;
        public static final int Popup_Zhihu = 9338;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 9339;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 9340;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 9341;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 9342;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 9343;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 9344;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 9345;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 9346;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 9347;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 9348;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 9349;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 9350;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 9351;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 9352;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 9353;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 9354;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 9355;
        public static final int ShapeAppearance_MaterialComponents = 9356;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 9357;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 9358;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 9359;
        public static final int ShapeAppearance_MaterialComponents_Test = 9360;
        public static final int ShapeAppearance_MaterialComponents_Tooltip = 9361;
        public static final int ShapeAppearanceOverlay = 9362;
        public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 9363;
        public static final int ShapeAppearanceOverlay_BottomRightCut = 9364;
        public static final int ShapeAppearanceOverlay_Cut = 9365;
        public static final int ShapeAppearanceOverlay_DifferentCornerSize = 9366;
        public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 9367;
        public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 9368;
        public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 9369;
        public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 9370;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 9371;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 9372;
        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 9373;
        public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 9374;
        public static final int ShapeAppearanceOverlay_TopLeftCut = 9375;
        public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 9376;
        public static final int SmartRefreshStyle = 9377;
        public static final int SmoothCheckBoxStyle = 9378;
        public static final int TabLayoutNormalTextSize = 9379;
        /**
         * Names starting with Test or TestStyle/TestTheme are ordinary members of the same run
         * (9380 to 9390). They share the numbering with every other constant here, so removing
         * them would leave a gap rather than shift later values.
         */
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 9380;
        public static final int Test_Theme_MaterialComponents_MaterialCalendar = 9381;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar = 9382;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 9383;
        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 9384;
        public static final int TestStyleWithLineHeight = 9385;
        public static final int TestStyleWithLineHeightAppearance = 9386;
        public static final int TestStyleWithThemeLineHeightAttribute = 9387;
        public static final int TestStyleWithoutLineHeight = 9388;
        public static final int TestThemeWithLineHeight = 9389;
        public static final int TestThemeWithLineHeightDisabled = 9390;
        public static final int TextAppearance_AppCompat = 9391;
        public static final int TextAppearance_AppCompat_Body1 = 9392;
        public static final int TextAppearance_AppCompat_Body2 = 9393;
        public static final int TextAppearance_AppCompat_Button = 9394;
        public static final int TextAppearance_AppCompat_Caption = 9395;
        public static final int TextAppearance_AppCompat_Display1 = 9396;
        public static final int TextAppearance_AppCompat_Display2 = 9397;
        public static final int TextAppearance_AppCompat_Display3 = 9398;
        public static final int TextAppearance_AppCompat_Display4 = 9399;
        public static final int TextAppearance_AppCompat_Headline = 9400;
        public static final int TextAppearance_AppCompat_Inverse = 9401;
        public static final int TextAppearance_AppCompat_Large = 9402;
        public static final int TextAppearance_AppCompat_Large_Inverse = 9403;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 9404;
        /**
         * This is the highest value in the class, 9405. A constant added after it would take 9406
         * only if that number is not used by another id elsewhere, which this class alone cannot
         * show.
         */
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 9405;
    }
}
