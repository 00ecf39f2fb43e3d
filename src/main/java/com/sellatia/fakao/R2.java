package com.sellatia.fakao;

/**
 * Holds only integer constants, with no methods or instance state. Each field is a static final
 * int set by a constant expression, so Java treats it as a compile-time constant. It can appear in
 * annotation arguments and switch case labels. Its value is copied into each class that reads it,
 * so a changed number reaches a caller only after that caller is recompiled.
 */
public final class R2 {
  /**
   * Declaration order here follows the names, not the values, and several entries break numeric
   * order. Find a constant by its name, never by its position. Every value in this class is
   * distinct. Keep new ones distinct too: two equal constants used as case labels in one switch
   * fail to compile, and code comparing against them could no longer tell the two names apart.
   */
  public static final class styleable {
    /**
     * 11158 is the lowest value in this class. From here the numbers run without a gap through
     * 11498 (Spinner_popupTheme), and 11501 to 11507 follow, with 11499, 11500 and 11502 not
     * assigned here.
     */
    public static final int MenuItem_tooltipText=11158;
    public static final int MenuView_android_windowAnimationStyle=11159;
    public static final int MenuView_android_itemTextAppearance=11160;
    public static final int MenuView_android_horizontalDivider=11161;
    public static final int MenuView_android_verticalDivider=11162;
    public static final int MenuView_android_headerBackground=11163;
    public static final int MenuView_android_itemBackground=11164;
    public static final int MenuView_android_itemIconDisabledAlpha=11165;
    public static final int MenuView_preserveIconSpacing=11166;
    public static final int MenuView_subMenuArrow=11167;
    public static final int MockView_mock_diagonalsColor=11168;
    public static final int MockView_mock_label=11169;
    public static final int MockView_mock_labelBackgroundColor=11170;
    public static final int MockView_mock_labelColor=11171;
    public static final int MockView_mock_showDiagonals=11172;
    public static final int MockView_mock_showLabel=11173;
    /**
     * MotionHelper_ starts at 11180, directly after the Motion_ run (11174 to 11179), even though
     * that run is declared further down.
     */
    public static final int MotionHelper_onHide=11180;
    public static final int MotionHelper_onShow=11181;
    public static final int MotionLayout_applyMotionScene=11182;
    public static final int MotionLayout_currentState=11183;
    public static final int MotionLayout_layoutDescription=11184;
    public static final int MotionLayout_motionDebug=11185;
    public static final int MotionLayout_motionProgress=11186;
    public static final int MotionLayout_showPaths=11187;
    public static final int MotionScene_defaultDuration=11188;
    public static final int MotionScene_layoutDuringTransition=11189;
    public static final int MotionTelltales_telltales_tailColor=11190;
    public static final int MotionTelltales_telltales_tailScale=11191;
    public static final int MotionTelltales_telltales_velocityMode=11192;
    /**
     * The Motion_ entries are declared after MotionTelltales_ (11190 to 11192) but take the lower
     * values 11174 to 11179, six constants in all.
     */
    public static final int Motion_animate_relativeTo=11174;
    public static final int Motion_drawPath=11175;
    public static final int Motion_motionPathRotate=11176;
    public static final int Motion_motionStagger=11177;
    public static final int Motion_pathMotionArc=11178;
    public static final int Motion_transitionEasing=11179;
    /**
     * Only the spacing around "=" differs here. MountanScenceView_ continues the sequence at
     * 11193, one past MotionTelltales_telltales_velocityMode.
     */
    public static final int MountanScenceView_msvPrimaryColor = 11193;
    public static final int MountanScenceView_msvViewportHeight = 11194;
    public static final int MsgView_mv_backgroundColor=11195;
    public static final int MsgView_mv_cornerRadius=11196;
    public static final int MsgView_mv_isRadiusHalfHeight=11197;
    public static final int MsgView_mv_isWidthHeightEqual=11198;
    public static final int MsgView_mv_strokeColor=11199;
    public static final int MsgView_mv_strokeWidth=11200;
    /**
     * NavigationView_ spans 11201 to 11221, so 21 constants. Its android_ entries come first and
     * take the lowest three values.
     */
    public static final int NavigationView_android_background=11201;
    public static final int NavigationView_android_fitsSystemWindows=11202;
    public static final int NavigationView_android_maxWidth=11203;
    public static final int NavigationView_elevation=11204;
    public static final int NavigationView_headerLayout=11205;
    public static final int NavigationView_itemBackground=11206;
    public static final int NavigationView_itemHorizontalPadding=11207;
    public static final int NavigationView_itemIconPadding=11208;
    public static final int NavigationView_itemIconSize=11209;
    public static final int NavigationView_itemIconTint=11210;
    public static final int NavigationView_itemMaxLines=11211;
    public static final int NavigationView_itemShapeAppearance=11212;
    public static final int NavigationView_itemShapeAppearanceOverlay=11213;
    public static final int NavigationView_itemShapeFillColor=11214;
    public static final int NavigationView_itemShapeInsetBottom=11215;
    public static final int NavigationView_itemShapeInsetEnd=11216;
    public static final int NavigationView_itemShapeInsetStart=11217;
    public static final int NavigationView_itemShapeInsetTop=11218;
    public static final int NavigationView_itemTextAppearance=11219;
    public static final int NavigationView_itemTextColor=11220;
    public static final int NavigationView_menu=11221;
    public static final int OnClick_clickAction=11222;
    public static final int OnClick_targetId=11223;
    public static final int OnSwipe_dragDirection=11224;
    public static final int OnSwipe_dragScale=11225;
    public static final int OnSwipe_dragThreshold=11226;
    public static final int OnSwipe_limitBoundsTo=11227;
    public static final int OnSwipe_maxAcceleration=11228;
    public static final int OnSwipe_maxVelocity=11229;
    public static final int OnSwipe_moveWhenScrollAtTop=11230;
    public static final int OnSwipe_nestedScrollFlags=11231;
    public static final int OnSwipe_onTouchUp=11232;
    public static final int OnSwipe_touchAnchorId=11233;
    public static final int OnSwipe_touchAnchorSide=11234;
    public static final int OnSwipe_touchRegionId=11235;
    public static final int PhoenixHeader_phAccentColor=11236;
    public static final int PhoenixHeader_phPrimaryColor=11237;
    public static final int PieChartView_open_animation = 11238;
    public static final int PieChartView_pie_size = 11239;
    public static final int PieChartView_pie_space = 11240;
    public static final int PieChartView_show_tip = 11241;
    public static final int PkProgressBar_ppb_bg_color=11242;
    public static final int PkProgressBar_ppb_both_radius=11243;
    public static final int PkProgressBar_ppb_max=11244;
    public static final int PkProgressBar_ppb_progress=11245;
    public static final int PkProgressBar_ppb_progress_color=11246;
    public static final int PkProgressBar_ppb_radius=11247;
    public static final int PkProgressBar_ppb_reverse=11248;
    public static final int PkProgressBar_ppb_show_radius=11249;
    /**
     * PopupWindowBackgroundState_state_above_anchor is declared before the PopupWindow_ group but
     * holds 11253, one past PopupWindow_overlapAnchor at 11252.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor=11253;
    public static final int PopupWindow_android_popupBackground=11250;
    public static final int PopupWindow_android_popupAnimationStyle=11251;
    public static final int PopupWindow_overlapAnchor=11252;
    public static final int PropertySet_android_visibility=11254;
    public static final int PropertySet_android_alpha=11255;
    public static final int PropertySet_layout_constraintTag=11256;
    public static final int PropertySet_motionProgress=11257;
    public static final int PropertySet_visibilityMode=11258;
    public static final int PullToRefresh_ptrAdapterViewBackground=11259;
    public static final int PullToRefresh_ptrAnimationStyle=11260;
    public static final int PullToRefresh_ptrDrawable=11261;
    public static final int PullToRefresh_ptrDrawableBottom=11262;
    public static final int PullToRefresh_ptrDrawableEnd=11263;
    public static final int PullToRefresh_ptrDrawableStart=11264;
    public static final int PullToRefresh_ptrDrawableTop=11265;
    public static final int PullToRefresh_ptrHeaderBackground=11266;
    public static final int PullToRefresh_ptrHeaderSubTextColor=11267;
    public static final int PullToRefresh_ptrHeaderTextAppearance=11268;
    public static final int PullToRefresh_ptrHeaderTextColor=11269;
    public static final int PullToRefresh_ptrListViewExtrasEnabled=11270;
    public static final int PullToRefresh_ptrMode=11271;
    public static final int PullToRefresh_ptrOverScroll=11272;
    public static final int PullToRefresh_ptrRefreshableViewBackground=11273;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling=11274;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=11275;
    public static final int PullToRefresh_ptrShowIndicator=11276;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance=11277;
    public static final int RangeSlider_values=11278;
    public static final int RatingBar_clickable=11279;
    public static final int RatingBar_starCount=11280;
    public static final int RatingBar_starEmpty=11281;
    public static final int RatingBar_starFill=11282;
    public static final int RatingBar_starHalf=11283;
    public static final int RatingBar_starImageSize=11284;
    public static final int RatingBar_starPadding=11285;
    public static final int RatingBar_starStep=11286;
    public static final int RatingBar_stepSize=11287;
    public static final int RecycleListView_paddingBottomNoButtons=11288;
    public static final int RecycleListView_paddingTopNoTitle=11289;
    public static final int RecyclerView_android_orientation=11290;
    public static final int RecyclerView_android_clipToPadding=11291;
    public static final int RecyclerView_android_descendantFocusability=11292;
    public static final int RecyclerView_fastScrollEnabled=11293;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable=11294;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable=11295;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable=11296;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable=11297;
    public static final int RecyclerView_layoutManager=11298;
    public static final int RecyclerView_reverseLayout=11299;
    public static final int RecyclerView_spanCount=11300;
    public static final int RecyclerView_stackFromEnd=11301;
    public static final int RoundImageView_border_color=11302;
    public static final int RoundImageView_border_width=11303;
    public static final int RoundImageView_corner_radius=11304;
    public static final int RoundImageView_leftBottom_corner_radius=11305;
    public static final int RoundImageView_leftTop_corner_radius=11306;
    public static final int RoundImageView_progress_border=11307;
    public static final int RoundImageView_progress_color=11308;
    public static final int RoundImageView_rightBottom_corner_radius=11309;
    public static final int RoundImageView_rightTop_corner_radius=11310;
    public static final int RoundImageView_type=11311;
    public static final int RoundProgressBar_max=11312;
    public static final int RoundProgressBar_roundColor=11313;
    public static final int RoundProgressBar_roundProgressColor=11314;
    public static final int RoundProgressBar_roundWidth=11315;
    public static final int RoundProgressBar_style=11316;
    public static final int RoundProgressBar_textColor=11317;
    public static final int RoundProgressBar_textIsDisplayable=11318;
    public static final int RoundProgressBar_textSize=11319;
    public static final int ScrimInsetsFrameLayout_insetForeground=11320;
    public static final int ScrollingViewBehavior_Layout_behavior_overlapTop=11321;
    public static final int SearchView_android_focusable=11322;
    public static final int SearchView_android_maxWidth=11323;
    public static final int SearchView_android_inputType=11324;
    public static final int SearchView_android_imeOptions=11325;
    public static final int SearchView_closeIcon=11326;
    public static final int SearchView_commitIcon=11327;
    public static final int SearchView_defaultQueryHint=11328;
    public static final int SearchView_goIcon=11329;
    public static final int SearchView_iconifiedByDefault=11330;
    public static final int SearchView_layout=11331;
    public static final int SearchView_queryBackground=11332;
    public static final int SearchView_queryHint=11333;
    public static final int SearchView_searchHintIcon=11334;
    public static final int SearchView_searchIcon=11335;
    public static final int SearchView_submitBackground=11336;
    public static final int SearchView_suggestionRowLayout=11337;
    public static final int SearchView_voiceIcon=11338;
    /**
     * SegmentTabLayout_ spans 11339 to 11362, 24 constants. SlidingTabLayout_ below reuses many of
     * the same tl_ suffixes with its own values, so a suffix alone does not identify a constant.
     */
    public static final int SegmentTabLayout_tl_bar_color=11339;
    public static final int SegmentTabLayout_tl_bar_stroke_color=11340;
    public static final int SegmentTabLayout_tl_bar_stroke_width=11341;
    public static final int SegmentTabLayout_tl_divider_color=11342;
    public static final int SegmentTabLayout_tl_divider_padding=11343;
    public static final int SegmentTabLayout_tl_divider_width=11344;
    public static final int SegmentTabLayout_tl_indicator_anim_duration=11345;
    public static final int SegmentTabLayout_tl_indicator_anim_enable=11346;
    public static final int SegmentTabLayout_tl_indicator_bounce_enable=11347;
    public static final int SegmentTabLayout_tl_indicator_color=11348;
    public static final int SegmentTabLayout_tl_indicator_corner_radius=11349;
    public static final int SegmentTabLayout_tl_indicator_height=11350;
    public static final int SegmentTabLayout_tl_indicator_margin_bottom=11351;
    public static final int SegmentTabLayout_tl_indicator_margin_left=11352;
    public static final int SegmentTabLayout_tl_indicator_margin_right=11353;
    public static final int SegmentTabLayout_tl_indicator_margin_top=11354;
    public static final int SegmentTabLayout_tl_tab_padding=11355;
    public static final int SegmentTabLayout_tl_tab_space_equal=11356;
    public static final int SegmentTabLayout_tl_tab_width=11357;
    public static final int SegmentTabLayout_tl_textAllCaps=11358;
    public static final int SegmentTabLayout_tl_textBold=11359;
    public static final int SegmentTabLayout_tl_textSelectColor=11360;
    public static final int SegmentTabLayout_tl_textUnselectColor=11361;
    public static final int SegmentTabLayout_tl_textsize=11362;
    public static final int ShapeAppearance_cornerFamily=11363;
    public static final int ShapeAppearance_cornerFamilyBottomLeft=11364;
    public static final int ShapeAppearance_cornerFamilyBottomRight=11365;
    public static final int ShapeAppearance_cornerFamilyTopLeft=11366;
    public static final int ShapeAppearance_cornerFamilyTopRight=11367;
    public static final int ShapeAppearance_cornerSize=11368;
    public static final int ShapeAppearance_cornerSizeBottomLeft=11369;
    public static final int ShapeAppearance_cornerSizeBottomRight=11370;
    public static final int ShapeAppearance_cornerSizeTopLeft=11371;
    public static final int ShapeAppearance_cornerSizeTopRight=11372;
    public static final int ShapeableImageView_shapeAppearance=11373;
    public static final int ShapeableImageView_shapeAppearanceOverlay=11374;
    public static final int ShapeableImageView_strokeColor=11375;
    public static final int ShapeableImageView_strokeWidth=11376;
    /**
     * Slider_android_value is 11378 while Slider_android_enabled on the next line is 11377. The
     * group still covers 11377 to 11395 with no gap.
     */
    public static final int Slider_android_value=11378;
    public static final int Slider_android_enabled=11377;
    public static final int Slider_android_stepSize=11379;
    public static final int Slider_android_valueFrom=11380;
    public static final int Slider_android_valueTo=11381;
    public static final int Slider_haloColor=11382;
    public static final int Slider_haloRadius=11383;
    public static final int Slider_labelBehavior=11384;
    public static final int Slider_labelStyle=11385;
    public static final int Slider_thumbColor=11386;
    public static final int Slider_thumbElevation=11387;
    public static final int Slider_thumbRadius=11388;
    public static final int Slider_tickColor=11389;
    public static final int Slider_tickColorActive=11390;
    public static final int Slider_tickColorInactive=11391;
    public static final int Slider_trackColor=11392;
    public static final int Slider_trackColorActive=11393;
    public static final int Slider_trackColorInactive=11394;
    public static final int Slider_trackHeight=11395;
    public static final int SlidingMenu_behindOffset=11396;
    public static final int SlidingMenu_behindScrollScale=11397;
    public static final int SlidingMenu_behindWidth=11398;
    public static final int SlidingMenu_fadeDegree=11399;
    public static final int SlidingMenu_fadeEnabled=11400;
    public static final int SlidingMenu_mode=11401;
    public static final int SlidingMenu_selectorDrawable=11402;
    public static final int SlidingMenu_selectorEnabled=11403;
    public static final int SlidingMenu_shadowDrawable=11404;
    public static final int SlidingMenu_shadowWidth=11405;
    public static final int SlidingMenu_touchModeAbove=11406;
    public static final int SlidingMenu_touchModeBehind=11407;
    public static final int SlidingMenu_viewAbove=11408;
    public static final int SlidingMenu_viewBehind=11409;
    /**
     * Names shared with SegmentTabLayout_ (tl_divider_color, tl_textsize and others) map to
     * different numbers here, e.g. 11410 against 11342. Swapping the prefix changes the value.
     */
    public static final int SlidingTabLayout_tl_divider_color=11410;
    public static final int SlidingTabLayout_tl_divider_padding=11411;
    public static final int SlidingTabLayout_tl_divider_width=11412;
    public static final int SlidingTabLayout_tl_indicator_color=11413;
    public static final int SlidingTabLayout_tl_indicator_corner_radius=11414;
    public static final int SlidingTabLayout_tl_indicator_gravity=11415;
    public static final int SlidingTabLayout_tl_indicator_height=11416;
    public static final int SlidingTabLayout_tl_indicator_margin_bottom=11417;
    public static final int SlidingTabLayout_tl_indicator_margin_left=11418;
    public static final int SlidingTabLayout_tl_indicator_margin_right=11419;
    public static final int SlidingTabLayout_tl_indicator_margin_top=11420;
    public static final int SlidingTabLayout_tl_indicator_style=11421;
    public static final int SlidingTabLayout_tl_indicator_width=11422;
    public static final int SlidingTabLayout_tl_indicator_width_equal_title=11423;
    public static final int SlidingTabLayout_tl_tab_padding=11424;
    public static final int SlidingTabLayout_tl_tab_space_equal=11425;
    public static final int SlidingTabLayout_tl_tab_width=11426;
    /**
     * tl_textBold (11428) is declared ahead of tl_textAllCaps (11427). The two values are adjacent
     * but in reverse order.
     */
    public static final int SlidingTabLayout_tl_textBold=11428;
    public static final int SlidingTabLayout_tl_textAllCaps=11427;
    public static final int SlidingTabLayout_tl_textSelectColor=11429;
    public static final int SlidingTabLayout_tl_textUnselectColor=11430;
    public static final int SlidingTabLayout_tl_textsize=11431;
    public static final int SlidingTabLayout_tl_underline_color=11432;
    public static final int SlidingTabLayout_tl_underline_gravity=11433;
    public static final int SlidingTabLayout_tl_underline_height=11434;
    public static final int SmartRefreshLayout_android_clipChildren=11435;
    public static final int SmartRefreshLayout_android_clipToPadding=11436;
    public static final int SmartRefreshLayout_srlAccentColor=11437;
    public static final int SmartRefreshLayout_srlDisableContentWhenLoading=11438;
    public static final int SmartRefreshLayout_srlDisableContentWhenRefresh=11439;
    public static final int SmartRefreshLayout_srlDragRate=11440;
    public static final int SmartRefreshLayout_srlEnableAutoLoadMore=11441;
    /**
     * srlEnableAutoLoadMore (11441) and srlEnableAutoLoadmore (11442) differ only in letter case
     * and are separate constants. The same holds for srlEnableLoadMore and srlEnableLoadmore
     * (11449 and 11451) and for their WhenContentNotFull forms (11450 and 11452). Java names are
     * case-sensitive, so each spelling has its own value. Merging two of them into one name would
     * leave code that uses the other spelling unable to compile.
     */
    public static final int SmartRefreshLayout_srlEnableAutoLoadmore=11442;
    public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind=11443;
    public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind=11444;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished=11445;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData=11446;
    public static final int SmartRefreshLayout_srlEnableFooterTranslationContent=11447;
    public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent=11448;
    public static final int SmartRefreshLayout_srlEnableLoadMore=11449;
    public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull=11450;
    public static final int SmartRefreshLayout_srlEnableLoadmore=11451;
    public static final int SmartRefreshLayout_srlEnableLoadmoreWhenContentNotFull=11452;
    public static final int SmartRefreshLayout_srlEnableNestedScrolling=11453;
    public static final int SmartRefreshLayout_srlEnableOverScrollBounce=11454;
    public static final int SmartRefreshLayout_srlEnableOverScrollDrag=11455;
    public static final int SmartRefreshLayout_srlEnablePreviewInEditMode=11456;
    public static final int SmartRefreshLayout_srlEnablePureScrollMode=11457;
    public static final int SmartRefreshLayout_srlEnableRefresh=11458;
    public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded=11459;
    public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed=11460;
    public static final int SmartRefreshLayout_srlFixedFooterViewId=11461;
    public static final int SmartRefreshLayout_srlFixedHeaderViewId=11462;
    public static final int SmartRefreshLayout_srlFooterHeight=11463;
    public static final int SmartRefreshLayout_srlFooterInsetStart=11464;
    public static final int SmartRefreshLayout_srlFooterMaxDragRate=11465;
    public static final int SmartRefreshLayout_srlFooterTranslationViewId=11466;
    public static final int SmartRefreshLayout_srlFooterTriggerRate=11467;
    public static final int SmartRefreshLayout_srlHeaderHeight=11468;
    public static final int SmartRefreshLayout_srlHeaderInsetStart=11469;
    public static final int SmartRefreshLayout_srlHeaderMaxDragRate=11470;
    public static final int SmartRefreshLayout_srlHeaderTranslationViewId=11471;
    public static final int SmartRefreshLayout_srlHeaderTriggerRate=11472;
    public static final int SmartRefreshLayout_srlPrimaryColor=11473;
    public static final int SmartRefreshLayout_srlReboundDuration=11474;
    /**
     * SmartRefreshLayout_Layout_ shares the SmartRefreshLayout_ prefix but forms its own two-value
     * run, 11475 and 11476. It follows srlReboundDuration at 11474.
     */
    public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor=11475;
    public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle=11476;
    public static final int SmoothCheckBox_color_checked=11477;
    public static final int SmoothCheckBox_color_tick=11478;
    public static final int SmoothCheckBox_color_unchecked=11479;
    public static final int SmoothCheckBox_color_unchecked_stroke=11480;
    public static final int SmoothCheckBox_duration=11481;
    public static final int SmoothCheckBox_stroke_width=11482;
    /**
     * Snackbar_ (11483 to 11485) and SnackbarLayout_ (11486 to 11493) are separate groups with
     * separate numbers. An attribute such as elevation appears only under SnackbarLayout_.
     */
    public static final int Snackbar_snackbarButtonStyle=11483;
    public static final int Snackbar_snackbarStyle=11484;
    public static final int Snackbar_snackbarTextViewStyle=11485;
    public static final int SnackbarLayout_android_maxWidth=11486;
    public static final int SnackbarLayout_actionTextColorAlpha=11487;
    public static final int SnackbarLayout_animationMode=11488;
    public static final int SnackbarLayout_backgroundOverlayColorAlpha=11489;
    public static final int SnackbarLayout_backgroundTint=11490;
    public static final int SnackbarLayout_backgroundTintMode=11491;
    public static final int SnackbarLayout_elevation=11492;
    public static final int SnackbarLayout_maxActionInlineWidth=11493;
    /**
     * Spinner_ covers 11494 to 11498. Its lowest value, android_entries at 11494, is declared last
     * in the group.
     */
    public static final int Spinner_android_popupBackground=11495;
    public static final int Spinner_android_prompt=11496;
    public static final int Spinner_android_dropDownWidth=11497;
    public static final int Spinner_android_entries=11494;
    public static final int Spinner_popupTheme=11498;
    /**
     * StateListDrawableItem_android_drawable is declared before the StateListDrawable_ group but
     * holds 11507, the highest value in this class.
     */
    public static final int StateListDrawableItem_android_drawable=11507;
    /**
     * StateListDrawable_ uses 11501 and 11503 to 11506, skipping 11502. A value missing from this
     * class is not thereby free for reuse by a new name, because compiled callers keep whatever
     * number they were built with.
     */
    public static final int StateListDrawable_android_dither=11501;
    public static final int StateListDrawable_android_variablePadding=11503;
    public static final int StateListDrawable_android_constantSize=11504;
    public static final int StateListDrawable_android_enterFadeDuration=11505;
    public static final int StateListDrawable_android_exitFadeDuration=11506;
  }
}
