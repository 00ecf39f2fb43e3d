/*
 * Holds named int identifiers, grouped into six nested holder classes: styleable, style, string,
 * dimen, drawable and attr. Every member is a public static final int with a literal value, so
 * Java treats it as a constant variable, and code that reads one is built with the number itself
 * in its place. There are no methods, no mutable state and no call order; callers pick a value by
 * its qualified name, such as R2.string.app_name. In this file the six classes use ranges that do
 * not overlap: attr 220 to 728, dimen 2071 to 2353, drawable 4154 to 4288, string 8790 to 9064,
 * style 9119 to 9808 and styleable 11158 to 11507. No number is therefore shared by two kinds.
 */
package com.sellatia.fakao;

/**
 * R2 is final and declares no constructor, so Java gives it a public no-argument one. An instance
 * would hold nothing, because every member is a static nested class. Since each field is a
 * constant variable, reading R2.string.app_name neither loads nor initializes R2 at run time,
 * because the caller already contains 8825. A changed number here does not reach code built
 * earlier until that code is built again. The values can also serve as switch case labels and
 * annotation element values.
 */
public final class R2 {
  /**
   * Names in this class join an owner and an attribute with underscores, as in OnSwipe_dragScale.
   * A few owners contain an underscore themselves, such as SmartRefreshLayout_Layout, so splitting
   * a name at its first underscore does not always yield the owner. Values start at 11158, above
   * everything in the other five classes, so a styleable entry never equals the attr entry that
   * carries the same attribute word. For example, OnClick_clickAction is 11222 where
   * attr.clickAction is 263.
   */
  public static final class styleable {
    /**
     * This is the lowest styleable value in the file and the only MenuItem entry. The MenuView
     * entries that follow continue one step at a time, from 11159 to 11167.
     */
    public static final int MenuItem_tooltipText=11158;
    /**
     * The android_ part belongs to the field name itself, so a lookup must spell it out. MenuView
     * has android_-marked entries from 11159 to 11165 and plain ones at 11166 and 11167, all under
     * the one owner prefix.
     */
    public static final int MenuView_android_windowAnimationStyle=11159;
    public static final int MenuView_android_itemTextAppearance=11160;
    public static final int MenuView_android_horizontalDivider=11161;
    public static final int MenuView_android_verticalDivider=11162;
    public static final int MenuView_android_headerBackground=11163;
    /**
     * MenuView_android_itemBackground (11164), NavigationView_itemBackground (11206) and
     * attr.itemBackground (621) are three separate fields with three values. All are plain int, so
     * passing one where another is expected compiles without complaint and just carries a
     * different number.
     */
    public static final int MenuView_android_itemBackground=11164;
    public static final int MenuView_android_itemIconDisabledAlpha=11165;
    /**
     * preserveIconSpacing (11166) and subMenuArrow (11167) close the MenuView run. The next
     * number, 11168, already belongs to MockView_mock_diagonalsColor.
     */
    public static final int MenuView_preserveIconSpacing=11166;
    public static final int MenuView_subMenuArrow=11167;
    /**
     * The six MockView entries hold 11168 to 11173. The next declared value, MotionHelper_onHide,
     * is 11180, not 11174, because the six Motion_ entries declared further down fill 11174 to
     * 11179.
     */
    public static final int MockView_mock_diagonalsColor=11168;
    public static final int MockView_mock_label=11169;
    public static final int MockView_mock_labelBackgroundColor=11170;
    public static final int MockView_mock_labelColor=11171;
    public static final int MockView_mock_showDiagonals=11172;
    public static final int MockView_mock_showLabel=11173;
    /**
     * MotionHelper, MotionLayout, MotionScene and MotionTelltales run from 11180 to 11192 in
     * declaration order. A scan that follows source order from MockView_mock_showLabel (11173)
     * reaches 11180 next and meets the lower Motion_ values only afterwards.
     */
    public static final int MotionHelper_onHide=11180;
    public static final int MotionHelper_onShow=11181;
    public static final int MotionLayout_applyMotionScene=11182;
    /**
     * MotionLayout_currentState is 11183 while attr.currentState is 361, and
     * MotionLayout_layoutDescription is 11184 while attr.layoutDescription is 653. The shared
     * attribute word does not make the numbers related; the differences are 10822 and 10531, so no
     * offset converts one class into the other.
     */
    public static final int MotionLayout_currentState=11183;
    public static final int MotionLayout_layoutDescription=11184;
    public static final int MotionLayout_motionDebug=11185;
    /**
     * MotionLayout_motionProgress (11186) and PropertySet_motionProgress (11257) share the
     * attribute word under different owners, and each owner's lookup needs its own constant.
     */
    public static final int MotionLayout_motionProgress=11186;
    public static final int MotionLayout_showPaths=11187;
    /**
     * MotionScene_defaultDuration is 11188 against attr.defaultDuration at 384.
     * MotionScene_layoutDuringTransition is 11189 against attr.layoutDuringTransition at 654.
     * Neighbours in one class are not neighbours in the other.
     */
    public static final int MotionScene_defaultDuration=11188;
    public static final int MotionScene_layoutDuringTransition=11189;
    /**
     * The three MotionTelltales entries, 11190 to 11192, repeat the telltales word inside the
     * attribute part. The full names must be used as written.
     */
    public static final int MotionTelltales_telltales_tailColor=11190;
    public static final int MotionTelltales_telltales_tailScale=11191;
    public static final int MotionTelltales_telltales_velocityMode=11192;
    /**
     * These six entries are declared after MotionTelltales yet numbered below MotionHelper:
     * Motion_animate_relativeTo is 11174 and Motion_transitionEasing is 11179. Declaration order
     * and numeric order diverge here, so sorted-by-value and sorted-by-source listings of this
     * class differ.
     */
    public static final int Motion_animate_relativeTo=11174;
    /**
     * Motion_drawPath is 11175, while attr.drawPath is 409; the difference is 10766.
     */
    public static final int Motion_drawPath=11175;
    public static final int Motion_motionPathRotate=11176;
    public static final int Motion_motionStagger=11177;
    public static final int Motion_pathMotionArc=11178;
    public static final int Motion_transitionEasing=11179;
    /**
     * The two MountanScenceView entries take 11193 and 11194, directly after
     * MotionTelltales_telltales_velocityMode (11192). The owner name must be matched exactly as
     * spelled here.
     */
    public static final int MountanScenceView_msvPrimaryColor = 11193;
    public static final int MountanScenceView_msvViewportHeight = 11194;
    /**
     * The six MsgView entries, 11195 to 11200, all carry the mv_ part. MsgView_mv_strokeColor
     * (11199) and MsgView_mv_strokeWidth (11200) are distinct from ShapeableImageView_strokeColor
     * (11375) and ShapeableImageView_strokeWidth (11376), even though the trailing words match.
     */
    public static final int MsgView_mv_backgroundColor=11195;
    public static final int MsgView_mv_cornerRadius=11196;
    public static final int MsgView_mv_isRadiusHalfHeight=11197;
    public static final int MsgView_mv_isWidthHeightEqual=11198;
    public static final int MsgView_mv_strokeColor=11199;
    public static final int MsgView_mv_strokeWidth=11200;
    /**
     * NavigationView owns 21 entries, 11201 to 11221. Its elevation entry,
     * NavigationView_elevation (11204), differs from SnackbarLayout_elevation (11492) and from
     * attr.elevation (426). Three values exist for one attribute word.
     */
    public static final int NavigationView_android_background=11201;
    public static final int NavigationView_android_fitsSystemWindows=11202;
    /**
     * NavigationView_android_maxWidth (11203), SearchView_android_maxWidth (11323) and
     * SnackbarLayout_android_maxWidth (11486) are separate per-owner indices, each with its own
     * number.
     */
    public static final int NavigationView_android_maxWidth=11203;
    public static final int NavigationView_elevation=11204;
    public static final int NavigationView_headerLayout=11205;
    public static final int NavigationView_itemBackground=11206;
    /**
     * The item* entries appear in the same name order as the attr item* entries, but not at one
     * fixed distance. itemHorizontalPadding is 11207 against 623, a gap of 10584, while
     * itemIconPadding is 11208 against 625, a gap of 10583, because attr has
     * itemHorizontalTranslationEnabled (624) in between.
     */
    public static final int NavigationView_itemHorizontalPadding=11207;
    public static final int NavigationView_itemIconPadding=11208;
    public static final int NavigationView_itemIconSize=11209;
    public static final int NavigationView_itemIconTint=11210;
    public static final int NavigationView_itemMaxLines=11211;
    /**
     * All seven itemShape* pairs sit exactly 10581 apart. For example, itemShapeAppearance is
     * 11212 against attr 631, and itemShapeInsetTop is 11218 against attr 637. The next pair
     * breaks that distance.
     */
    public static final int NavigationView_itemShapeAppearance=11212;
    public static final int NavigationView_itemShapeAppearanceOverlay=11213;
    public static final int NavigationView_itemShapeFillColor=11214;
    public static final int NavigationView_itemShapeInsetBottom=11215;
    public static final int NavigationView_itemShapeInsetEnd=11216;
    public static final int NavigationView_itemShapeInsetStart=11217;
    public static final int NavigationView_itemShapeInsetTop=11218;
    /**
     * NavigationView_itemTextAppearance is 11219 against attr.itemTextAppearance at 641, a gap of
     * 10578, not 10581. The attr class places itemSpacing, itemStrokeColor and itemStrokeWidth
     * (638 to 640) before it. itemTextColor widens the gap again, to 11220 minus 644, which is
     * 10576.
     */
    public static final int NavigationView_itemTextAppearance=11219;
    public static final int NavigationView_itemTextColor=11220;
    public static final int NavigationView_menu=11221;
    /**
     * OnClick has two entries. OnClick_clickAction (11222) pairs by name with attr.clickAction
     * (263), and OnClick_targetId (11223) follows directly.
     */
    public static final int OnClick_clickAction=11222;
    public static final int OnClick_targetId=11223;
    /**
     * OnSwipe owns twelve entries, 11224 to 11235. The first three match consecutive attr entries
     * at a constant distance of 10818: dragDirection is 11224 against 406, dragScale 11225 against
     * 407, and dragThreshold 11226 against 408. That distance holds for these three only, not
     * across the class.
     */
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
    /**
     * PhoenixHeader_phAccentColor (11236) and PhoenixHeader_phPrimaryColor (11237) are the two
     * PhoenixHeader entries. MountanScenceView_msvPrimaryColor (11193) and
     * SmartRefreshLayout_srlPrimaryColor (11473) are further primary-color fields with numbers of
     * their own.
     */
    public static final int PhoenixHeader_phAccentColor=11236;
    public static final int PhoenixHeader_phPrimaryColor=11237;
    /**
     * The four PieChartView entries run from 11238 to 11241. Their attribute words use
     * underscores, as in pie_size, so the underscore count in the name cannot separate owner from
     * attribute.
     */
    public static final int PieChartView_open_animation = 11238;
    public static final int PieChartView_pie_size = 11239;
    public static final int PieChartView_pie_space = 11240;
    public static final int PieChartView_show_tip = 11241;
    /**
     * The eight PkProgressBar entries run from 11242 to 11249. PkProgressBar_ppb_max (11244) and
     * RoundProgressBar_max (11312) are different fields, so a progress-bar maximum is read with
     * the constant of its own owner.
     */
    public static final int PkProgressBar_ppb_bg_color=11242;
    public static final int PkProgressBar_ppb_both_radius=11243;
    public static final int PkProgressBar_ppb_max=11244;
    public static final int PkProgressBar_ppb_progress=11245;
    public static final int PkProgressBar_ppb_progress_color=11246;
    public static final int PkProgressBar_ppb_radius=11247;
    public static final int PkProgressBar_ppb_reverse=11248;
    public static final int PkProgressBar_ppb_show_radius=11249;
    /**
     * The value 11253 is declared ahead of the PopupWindow entries yet numbered after them (11250
     * to 11252). Its owner name, PopupWindowBackgroundState, starts with PopupWindow, so a prefix
     * search for PopupWindow_ does not match it, while one for PopupWindow does.
     */
    public static final int PopupWindowBackgroundState_state_above_anchor=11253;
    /**
     * PopupWindow_android_popupBackground (11250) differs from Spinner_android_popupBackground
     * (11495), even though the attribute part is identical.
     */
    public static final int PopupWindow_android_popupBackground=11250;
    public static final int PopupWindow_android_popupAnimationStyle=11251;
    public static final int PopupWindow_overlapAnchor=11252;
    /**
     * The five PropertySet entries run from 11254 to 11258. PropertySet_layout_constraintTag
     * (11256) pairs by name with attr.layout_constraintTag (696), 10560 apart.
     */
    public static final int PropertySet_android_visibility=11254;
    public static final int PropertySet_android_alpha=11255;
    public static final int PropertySet_layout_constraintTag=11256;
    public static final int PropertySet_motionProgress=11257;
    public static final int PropertySet_visibilityMode=11258;
    /**
     * PullToRefresh holds 19 entries, 11259 to 11277. The ptrDrawable group is ordered by name
     * rather than by side: ptrDrawable 11261, Bottom 11262, End 11263, Start 11264, Top 11265.
     * ptrDrawableTop is therefore four above ptrDrawable, and top and bottom are not adjacent.
     */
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
    /**
     * RangeSlider_values (11278) is the only RangeSlider entry. It stands apart from the Slider
     * entries, which start at 11377.
     */
    public static final int RangeSlider_values=11278;
    /**
     * The nine RatingBar entries run from 11279 to 11287. RatingBar_clickable (11279) differs from
     * attr.clickable (264). RatingBar_starStep (11286) and RatingBar_stepSize (11287) are two
     * adjacent but separate fields, and RatingBar_stepSize also differs from
     * Slider_android_stepSize (11379).
     */
    public static final int RatingBar_clickable=11279;
    public static final int RatingBar_starCount=11280;
    public static final int RatingBar_starEmpty=11281;
    public static final int RatingBar_starFill=11282;
    public static final int RatingBar_starHalf=11283;
    public static final int RatingBar_starImageSize=11284;
    public static final int RatingBar_starPadding=11285;
    public static final int RatingBar_starStep=11286;
    public static final int RatingBar_stepSize=11287;
    /**
     * RecycleListView, at 11288 and 11289, and RecyclerView, from 11290, differ by two letters in
     * the owner name but are distinct owners.
     */
    public static final int RecycleListView_paddingBottomNoButtons=11288;
    public static final int RecycleListView_paddingTopNoTitle=11289;
    /**
     * RecyclerView holds twelve entries, 11290 to 11301. Its five fastScroll* entries, 11293 to
     * 11297, sit exactly 10828 above attr fastScroll* 465 to 469. For example,
     * RecyclerView_fastScrollVerticalTrackDrawable is 11297 and
     * attr.fastScrollVerticalTrackDrawable is 469.
     */
    public static final int RecyclerView_android_orientation=11290;
    public static final int RecyclerView_android_clipToPadding=11291;
    public static final int RecyclerView_android_descendantFocusability=11292;
    public static final int RecyclerView_fastScrollEnabled=11293;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable=11294;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable=11295;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable=11296;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable=11297;
    /**
     * RecyclerView_layoutManager is 11298 and attr.layoutManager is 655, a gap of 10643. This does
     * not match the 10828 gap of the fastScroll group, so a gap found for one attribute does not
     * carry to the next.
     */
    public static final int RecyclerView_layoutManager=11298;
    public static final int RecyclerView_reverseLayout=11299;
    public static final int RecyclerView_spanCount=11300;
    public static final int RecyclerView_stackFromEnd=11301;
    /**
     * The ten RoundImageView entries run from 11302 to 11311. RoundImageView_corner_radius (11304)
     * relates by name to attr.corner_radius (347), and attr also has a separate cornerRadius
     * (341). These two spellings are two fields, six apart.
     */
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
    /**
     * The eight RoundProgressBar entries run from 11312 to 11319. RoundProgressBar_style (11316)
     * is an index in this class and lies far outside the style class range of 9119 to 9808.
     */
    public static final int RoundProgressBar_max=11312;
    public static final int RoundProgressBar_roundColor=11313;
    public static final int RoundProgressBar_roundProgressColor=11314;
    public static final int RoundProgressBar_roundWidth=11315;
    public static final int RoundProgressBar_style=11316;
    public static final int RoundProgressBar_textColor=11317;
    public static final int RoundProgressBar_textIsDisplayable=11318;
    public static final int RoundProgressBar_textSize=11319;
    /**
     * ScrimInsetsFrameLayout_insetForeground (11320) pairs by name with attr.insetForeground
     * (574).
     */
    public static final int ScrimInsetsFrameLayout_insetForeground=11320;
    /**
     * The owner part here is ScrollingViewBehavior_Layout, which contains an underscore, and the
     * attribute part is behavior_overlapTop, which contains another. Only the full name identifies
     * value 11321.
     */
    public static final int ScrollingViewBehavior_Layout_behavior_overlapTop=11321;
    /**
     * SearchView holds 17 entries, 11322 to 11338. Gaps to the matching attr entries vary:
     * closeIcon is 11326 against 265, commitIcon 11327 against 311, and goIcon 11329 against 533.
     * Each lookup therefore needs its own named constant.
     */
    public static final int SearchView_android_focusable=11322;
    public static final int SearchView_android_maxWidth=11323;
    public static final int SearchView_android_inputType=11324;
    public static final int SearchView_android_imeOptions=11325;
    public static final int SearchView_closeIcon=11326;
    public static final int SearchView_commitIcon=11327;
    public static final int SearchView_defaultQueryHint=11328;
    public static final int SearchView_goIcon=11329;
    public static final int SearchView_iconifiedByDefault=11330;
    /**
     * SearchView_layout (11331) is a SearchView index. attr.layout (652) is a different field with
     * the bare attribute word.
     */
    public static final int SearchView_layout=11331;
    public static final int SearchView_queryBackground=11332;
    public static final int SearchView_queryHint=11333;
    public static final int SearchView_searchHintIcon=11334;
    public static final int SearchView_searchIcon=11335;
    public static final int SearchView_submitBackground=11336;
    public static final int SearchView_suggestionRowLayout=11337;
    public static final int SearchView_voiceIcon=11338;
    /**
     * SegmentTabLayout holds 24 entries, 11339 to 11362, and shares the tl_ attribute words with
     * SlidingTabLayout. SegmentTabLayout_tl_divider_color is 11342 against
     * SlidingTabLayout_tl_divider_color at 11410, a gap of 68. The two indicator_color entries,
     * 11348 and 11413, are 65 apart, because the two owners list different tl_ entries in between.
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
    /**
     * Here textAllCaps (11358) comes before textBold (11359) in both source and value. In
     * SlidingTabLayout the source order is reversed against the values.
     */
    public static final int SegmentTabLayout_tl_textAllCaps=11358;
    public static final int SegmentTabLayout_tl_textBold=11359;
    public static final int SegmentTabLayout_tl_textSelectColor=11360;
    public static final int SegmentTabLayout_tl_textUnselectColor=11361;
    public static final int SegmentTabLayout_tl_textsize=11362;
    /**
     * ShapeAppearance holds ten entries, 11363 to 11372. Gaps to attr shift by one: cornerFamily
     * is 11363 against 336 (11027), but cornerSize is 11368 against 342 (11026), because attr
     * inserts cornerRadius (341) before cornerSize.
     */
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
    /**
     * The four ShapeableImageView entries run from 11373 to 11376. The two appearance entries hold
     * 11373 and 11374, and the stroke entries 11375 and 11376.
     */
    public static final int ShapeableImageView_shapeAppearance=11373;
    public static final int ShapeableImageView_shapeAppearanceOverlay=11374;
    public static final int ShapeableImageView_strokeColor=11375;
    public static final int ShapeableImageView_strokeWidth=11376;
    /**
     * Slider_android_value (11378) is declared before Slider_android_enabled (11377), so the first
     * two Slider lines run against numeric order. From stepSize (11379) onward the values climb
     * with the source.
     */
    public static final int Slider_android_value=11378;
    public static final int Slider_android_enabled=11377;
    public static final int Slider_android_stepSize=11379;
    public static final int Slider_android_valueFrom=11380;
    public static final int Slider_android_valueTo=11381;
    /**
     * Slider_haloColor (11382) and Slider_haloRadius (11383) are 10846 above attr.haloColor (536)
     * and attr.haloRadius (537). Slider_labelBehavior (11384) and Slider_labelStyle (11385) are
     * 10736 above attr 648 and 649.
     */
    public static final int Slider_haloColor=11382;
    public static final int Slider_haloRadius=11383;
    public static final int Slider_labelBehavior=11384;
    public static final int Slider_labelStyle=11385;
    public static final int Slider_thumbColor=11386;
    public static final int Slider_thumbElevation=11387;
    public static final int Slider_thumbRadius=11388;
    /**
     * The tick and track colour groups mirror each other three apart: tickColor 11389,
     * tickColorActive 11390 and tickColorInactive 11391, then trackColor 11392, trackColorActive
     * 11393 and trackColorInactive 11394. trackHeight (11395) has no tick counterpart here.
     */
    public static final int Slider_tickColor=11389;
    public static final int Slider_tickColorActive=11390;
    public static final int Slider_tickColorInactive=11391;
    public static final int Slider_trackColor=11392;
    public static final int Slider_trackColorActive=11393;
    public static final int Slider_trackColorInactive=11394;
    public static final int Slider_trackHeight=11395;
    /**
     * SlidingMenu holds 14 entries, 11396 to 11409. fadeDegree (11399) and fadeEnabled (11400) sit
     * 10936 above attr.fadeDegree (463) and attr.fadeEnabled (464).
     */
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
    /**
     * touchModeAbove (11406) and touchModeBehind (11407), then viewAbove (11408) and viewBehind
     * (11409), pair above and behind at adjacent numbers.
     */
    public static final int SlidingMenu_touchModeAbove=11406;
    public static final int SlidingMenu_touchModeBehind=11407;
    public static final int SlidingMenu_viewAbove=11408;
    public static final int SlidingMenu_viewBehind=11409;
    /**
     * SlidingTabLayout holds 25 entries, 11410 to 11434. It has entries that SegmentTabLayout
     * lacks, such as tl_indicator_gravity (11415), tl_indicator_style (11421) and
     * tl_indicator_width (11422). Positions in one tab owner therefore do not predict positions in
     * the other.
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
     * tl_textBold (11428) is declared before tl_textAllCaps (11427), the reverse of the numeric
     * order, while SegmentTabLayout keeps the two in numeric order.
     */
    public static final int SlidingTabLayout_tl_textBold=11428;
    public static final int SlidingTabLayout_tl_textAllCaps=11427;
    public static final int SlidingTabLayout_tl_textSelectColor=11429;
    public static final int SlidingTabLayout_tl_textUnselectColor=11430;
    public static final int SlidingTabLayout_tl_textsize=11431;
    /**
     * The three tl_underline_ entries, 11432 to 11434, have no SegmentTabLayout counterpart in
     * this class.
     */
    public static final int SlidingTabLayout_tl_underline_color=11432;
    public static final int SlidingTabLayout_tl_underline_gravity=11433;
    public static final int SlidingTabLayout_tl_underline_height=11434;
    /**
     * SmartRefreshLayout holds 40 entries, 11435 to 11474.
     * SmartRefreshLayout_android_clipToPadding (11436) is separate from
     * RecyclerView_android_clipToPadding (11291). srlAccentColor (11437) and srlPrimaryColor
     * (11473) sit 36 apart.
     */
    public static final int SmartRefreshLayout_android_clipChildren=11435;
    public static final int SmartRefreshLayout_android_clipToPadding=11436;
    public static final int SmartRefreshLayout_srlAccentColor=11437;
    public static final int SmartRefreshLayout_srlDisableContentWhenLoading=11438;
    public static final int SmartRefreshLayout_srlDisableContentWhenRefresh=11439;
    public static final int SmartRefreshLayout_srlDragRate=11440;
    /**
     * srlEnableAutoLoadMore (11441) and srlEnableAutoLoadmore (11442) differ only in the case of
     * one letter. They are two fields with two values, and a value read through one tells nothing
     * about the other.
     */
    public static final int SmartRefreshLayout_srlEnableAutoLoadMore=11441;
    public static final int SmartRefreshLayout_srlEnableAutoLoadmore=11442;
    public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind=11443;
    public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind=11444;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished=11445;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData=11446;
    public static final int SmartRefreshLayout_srlEnableFooterTranslationContent=11447;
    public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent=11448;
    /**
     * The same case split appears twice more: srlEnableLoadMore (11449) against srlEnableLoadmore
     * (11451), and srlEnableLoadMoreWhenContentNotFull (11450) against
     * srlEnableLoadmoreWhenContentNotFull (11452). Each spelling has its own number.
     */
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
    /**
     * Footer and header entries pair five apart: srlFooterHeight 11463 and srlHeaderHeight 11468,
     * srlFooterInsetStart 11464 and srlHeaderInsetStart 11469, and likewise up to
     * srlFooterTriggerRate 11467 and srlHeaderTriggerRate 11472. The fixed view id pair, 11461 and
     * 11462, is only one apart.
     */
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
     * These two entries belong to the owner SmartRefreshLayout_Layout, at 11475 and 11476, not to
     * SmartRefreshLayout. A prefix match on SmartRefreshLayout_ still picks them up along with the
     * 40 entries above.
     */
    public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor=11475;
    public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle=11476;
    /**
     * The six SmoothCheckBox entries run from 11477 to 11482. color_checked, color_tick,
     * color_unchecked and color_unchecked_stroke sit exactly 11174 above attr 303 to 306.
     * SmoothCheckBox_duration (11481) is 11059 above attr.duration (422), so the gap changes
     * within one owner.
     */
    public static final int SmoothCheckBox_color_checked=11477;
    public static final int SmoothCheckBox_color_tick=11478;
    public static final int SmoothCheckBox_color_unchecked=11479;
    public static final int SmoothCheckBox_color_unchecked_stroke=11480;
    public static final int SmoothCheckBox_duration=11481;
    public static final int SmoothCheckBox_stroke_width=11482;
    /**
     * Snackbar, at 11483 to 11485, and SnackbarLayout, at 11486 to 11493, are two owners. A prefix
     * match on Snackbar without the underscore matches both.
     */
    public static final int Snackbar_snackbarButtonStyle=11483;
    public static final int Snackbar_snackbarStyle=11484;
    public static final int Snackbar_snackbarTextViewStyle=11485;
    public static final int SnackbarLayout_android_maxWidth=11486;
    public static final int SnackbarLayout_actionTextColorAlpha=11487;
    public static final int SnackbarLayout_animationMode=11488;
    public static final int SnackbarLayout_backgroundOverlayColorAlpha=11489;
    /**
     * SnackbarLayout_backgroundTint (11490) and SnackbarLayout_backgroundTintMode (11491) are
     * adjacent. SnackbarLayout_elevation (11492) is the third elevation value among the styleable
     * entries.
     */
    public static final int SnackbarLayout_backgroundTint=11490;
    public static final int SnackbarLayout_backgroundTintMode=11491;
    public static final int SnackbarLayout_elevation=11492;
    public static final int SnackbarLayout_maxActionInlineWidth=11493;
    /**
     * Spinner_android_entries (11494) is declared fourth yet holds the lowest Spinner value.
     * popupBackground, prompt and dropDownWidth take 11495 to 11497, and Spinner_popupTheme takes
     * 11498.
     */
    public static final int Spinner_android_popupBackground=11495;
    public static final int Spinner_android_prompt=11496;
    public static final int Spinner_android_dropDownWidth=11497;
    public static final int Spinner_android_entries=11494;
    public static final int Spinner_popupTheme=11498;
    /**
     * StateListDrawableItem_android_drawable, at 11507, is the highest styleable value in the
     * file, yet it is declared before the StateListDrawable entries. Those use 11501 and 11503 to
     * 11506, and no field in this class uses 11499, 11500 or 11502.
     */
    public static final int StateListDrawableItem_android_drawable=11507;
    public static final int StateListDrawable_android_dither=11501;
    /**
     * The step from dither (11501) to variablePadding (11503) skips a number, so adjacent lines
     * can differ by more than one.
     */
    public static final int StateListDrawable_android_variablePadding=11503;
    public static final int StateListDrawable_android_constantSize=11504;
    public static final int StateListDrawable_android_enterFadeDuration=11505;
    public static final int StateListDrawable_android_exitFadeDuration=11506;
  }

  /**
   * Values in this class run from 9119 to 9808, between the string maximum (9064) and the
   * styleable minimum (11158). One name is often a prefix of many others, as Base_Theme_AppCompat
   * (9140) is of Base_Theme_AppCompat_Dialog (9142), but shared prefixes imply nothing about the
   * numbers.
   */
  public static final class style {
        /**
         * This Base_TextAppearance run holds 21 entries, 9119 to 9139. The AppCompat_Widget ones
         * take 9119 to 9132, the MaterialComponents ones 9133 to 9136, and the Widget_AppCompat
         * ones 9137 to 9139.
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
         * The Base_ThemeOverlay entries, 9173 to 9184, are declared before Base_Theme_ but
         * numbered after it, since Base_Theme_AppCompat begins at 9140. Sorting the lines by value
         * would move this block below the next one.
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
         * Base_Theme_ holds 33 entries, 9140 to 9172. The AppCompat ones take 9140 to 9153 and the
         * MaterialComponents ones 9154 to 9172, so Base_Theme_MaterialComponents (9154) sits 14
         * above Base_Theme_AppCompat.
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
         * The same inversion recurs in the V14 group: the ThemeOverlay entries (9194 to 9196) are
         * declared before the Theme entries (9185 to 9193) but hold higher numbers.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 9194;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 9195;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 9196;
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
         * Base_V21_ThemeOverlay_AppCompat_Dialog (9205) is declared first but numbered after the
         * eight Base_V21_Theme entries, 9197 to 9204.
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
         * The V22, V23, V26 and V28 entries climb steadily from 9206 to 9214, two per version,
         * except V26, which has three because of Base_V26_Widget_AppCompat_Toolbar (9212).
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
         * The V7 entries follow the V28 ones here, matching character order ('7' after '2') rather
         * than the numeric order of the version part. Within V7, the ThemeOverlay dialog (9219)
         * again comes before the Theme entries (9215 to 9218).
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
         * Base_Widget_AppCompat holds 58 entries, 9223 to 9280. From here to
         * TextAppearance_AppCompat_Light_SearchResult_Title (9405), each line is one more than the
         * line before.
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
        /**
         * Base_Widget_Design_TabLayout (9281) sits between the AppCompat widgets and the eleven
         * MaterialComponents widgets, 9282 to 9292.
         */
        public static final int Base_Widget_Design_TabLayout = 9281;
        public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 9282;
        public static final int Base_Widget_MaterialComponents_CheckedTextView = 9283;
        public static final int Base_Widget_MaterialComponents_Chip = 9284;
        public static final int Base_Widget_MaterialComponents_PopupMenu = 9285;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 9286;
        public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 9287;
        public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 9288;
        /**
         * Base_Widget_MaterialComponents_Slider (9289) and Widget_MaterialComponents_Slider (9771)
         * are style ids. The Slider_ entries of styleable, 11377 to 11395, are a different kind.
         */
        public static final int Base_Widget_MaterialComponents_Slider = 9289;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 9290;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 9291;
        public static final int Base_Widget_MaterialComponents_TextView = 9292;
        /**
         * Style CardView (9293) is distinct from dimen cardview_default_radius (2157) and from
         * attr.cardViewStyle (232). CardView_Dark (9294) and CardView_Light (9295) follow it
         * directly.
         */
        public static final int CardView = 9293;
        public static final int CardView_Dark = 9294;
        public static final int CardView_Light = 9295;
        /**
         * Several dialog-named styles each hold a separate value: CustomDialog 9296, Dialog 9297,
         * MyDialog 9320, custom_dialog2 9802 and theme_dialog 9806. The name alone decides which
         * one is meant.
         */
        public static final int CustomDialog = 9296;
        public static final int Dialog = 9297;
        public static final int EmptyTheme = 9298;
        /**
         * The six LFile style entries, 9299 to 9304, share a stem with the string lfile_ entries
         * (8915 to 8926), but they are different kinds, and the case of the stem differs too.
         */
        public static final int LFileCheckBoxTheme = 9299;
        public static final int LFileTheme = 9300;
        public static final int LFileToolbarTextStyle = 9301;
        public static final int LFileToolbarTheme = 9302;
        public static final int LFile_item_text_detail = 9303;
        public static final int LFile_item_text_name = 9304;
        public static final int LibAppTheme = 9305;
        public static final int Main_AppTheme = 9306;
        /**
         * The ten MaterialAlertDialog_MaterialComponents entries run from 9307 to 9316. Each
         * CenterStacked variant comes directly after its plain form, as with Title_Icon (9311) and
         * Title_Icon_CenterStacked (9312).
         */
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
        /**
         * MyCheckBox (9319), LFileCheckBoxTheme (9299) and SmoothCheckBoxStyle (9378) are three
         * check-box-named styles, each with its own number.
         */
        public static final int MyCheckBox = 9319;
        public static final int MyDialog = 9320;
        public static final int OperateTextView = 9321;
        public static final int PickerTabLayout = 9322;
        /**
         * The Platform_ entries run from 9323 to 9336. The V21 and V25 pairs, 9332 to 9335, sit
         * after the unversioned ones.
         */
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
        /**
         * RtlOverlay holds 9339 to 9353 and RtlUnderlay holds 9354 and 9355. The two owners differ
         * only in the word after Rtl.
         */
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
        /**
         * Style ShapeAppearance_MaterialComponents (9356) shares its first word with the styleable
         * ShapeAppearance_ entries (11363 onward), but it belongs to a different class and range.
         */
        public static final int ShapeAppearance_MaterialComponents = 9356;
        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 9357;
        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 9358;
        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 9359;
        public static final int ShapeAppearance_MaterialComponents_Test = 9360;
        public static final int ShapeAppearance_MaterialComponents_Tooltip = 9361;
        /**
         * ShapeAppearanceOverlay and its fourteen variants run from 9362 to 9376. A bare prefix
         * match on ShapeAppearance would also catch them, along with the entries just above.
         */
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
        /**
         * SmartRefreshStyle (9377) is a single style id. The SmartRefreshLayout_ attribute indices
         * live in styleable, 11435 to 11476.
         */
        public static final int SmartRefreshStyle = 9377;
        public static final int SmoothCheckBoxStyle = 9378;
        public static final int TabLayoutNormalTextSize = 9379;
        /**
         * The Test_ entries (9380 to 9384) are declared before the TestStyle and TestTheme entries
         * (9385 to 9390). Test_Widget_MaterialComponents_MaterialCalendar_Day (9383) is a
         * different field from the non-test Widget_MaterialComponents_MaterialCalendar_Day (9748).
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
        /**
         * TextAppearance_AppCompat runs from 9391 to 9405, and the values jump at the next
         * declaration.
         */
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
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 9405;

        /**
         * Numbering resumes at 9698, after 9405 on the line above. Consecutive declarations need
         * not hold consecutive numbers, so a style id must be taken by name and never reached by
         * adding to another.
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
        /**
         * The twelve Widget_MaterialComponents_Button entries run from 9720 to 9731. Each Icon
         * variant directly follows its base, as with OutlinedButton (9722) and OutlinedButton_Icon
         * (9723).
         */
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
        /**
         * Widget_MaterialComponents_MaterialCalendar_DayTextView (9752) is declared before
         * Day_Invalid, Day_Selected and Day_Today (9749 to 9751) but numbered after them. The four
         * Day entries, 9748 to 9751, stay adjacent by value.
         */
        public static final int Widget_MaterialComponents_MaterialCalendar = 9747;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day = 9748;
        public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 9752;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 9749;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 9750;
        public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 9751;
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
        /**
         * The gap between matching box styles is not fixed. TextInputEditText_FilledBox (9778) to
         * TextInputLayout_FilledBox (9782) is 4, but TextInputEditText_OutlinedBox (9780) to
         * TextInputLayout_OutlinedBox (9786) is 6, because the layout set adds ExposedDropdownMenu
         * variants.
         */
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
         * These lower-case names, 9797 to 9808, come after every upper-case name in this class and
         * continue the numbering without a gap.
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
         * upsdkDlDialog (9808) is the highest style value in the file.
         */
        public static final int upsdkDlDialog = 9808;
  }

  /**
   * String ids run from 8790 to 9064 across 275 fields, one per number with no gaps. These are
   * identifiers, not text; R2.string.done, for instance, is 8862.
   */
  public static final class string {

        /**
         * The 27 abc_ entries run from 8790 to 8816. The nine shortcut labels from 8798 to 8806
         * are ordered by key name (alt, ctrl, delete, enter, function, meta, shift, space, sym),
         * not by any key code.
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
        /**
         * all_images (8820) and images (8909), like all_videos (8822) and videos (9055), are
         * separate entries far apart. The all_ prefix does not link a pair numerically.
         */
        public static final int album_name_all = 8818;
        public static final int all_files = 8819;
        public static final int all_images = 8820;
        public static final int all_photos = 8821;
        public static final int all_videos = 8822;
        public static final int already_object_vip = 8823;
        public static final int already_subject_vip = 8824;
        /**
         * app_name (8825) is one of several app-name fields, along with authsdk_app_name (8829),
         * cv_app_name (8859) and upsdk_ota_app_name (9034). Each has its own number.
         */
        public static final int app_name = 8825;
        public static final int appbar_scrolling_view_behavior = 8826;
        public static final int attachments_num = 8827;
        public static final int attachments_title_text = 8828;
        public static final int authsdk_app_name = 8829;
        public static final int bottom_sheet_behavior = 8830;
        /**
         * The four brvah_ entries (8831 to 8834), the five recycler_swipe_ entries and the five
         * x_recycler_ entries are three independent sets of load-state strings. Choosing one set
         * does not select another.
         */
        public static final int brvah_load_complete = 8831;
        public static final int brvah_load_end = 8832;
        public static final int brvah_load_failed = 8833;
        public static final int brvah_loading = 8834;
        /**
         * Each _default variant directly follows its base: button_apply 8835 and
         * button_apply_default 8836, button_sure 8841 and button_sure_default 8842,
         * error_over_count 8867 and error_over_count_default 8868.
         */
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
        /**
         * The seven course_my_ entries run from 8852 to 8858 in name order. course_my_end (8853)
         * and course_my_end_time (8854) are adjacent but separate.
         */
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
        /**
         * The error_ run from 8864 to 8873 includes error_icon_content_description (8865) between
         * error_file_type and error_no_video_activity. A range test over 8864 to 8873 therefore
         * does not isolate one family of messages.
         */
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
        /**
         * The document-type titles are spread by name: excel_title 8874, pdf_title 8979, ppt_title
         * 8991, txt_title 9021 and word_title 9057. No arithmetic relates them.
         */
        public static final int excel_title = 8874;
        public static final int exposed_dropdown_menu_content_description = 8875;
        public static final int fab_transformation_scrim_behavior = 8876;
        public static final int fab_transformation_sheet_behavior = 8877;
        /**
         * Weekday entries are placed by name, not by weekday: fri 8878, mon 8930, sat 9003, sun
         * 9017, thu 9018, tue 9020 and wed 9056. sun plus 1 is 9018, which is thu, so a weekday
         * index has to be mapped through an explicit table.
         */
        public static final int fri = 8878;
        public static final int gravity_center = 8879;
        public static final int gravity_left = 8880;
        public static final int gravity_right = 8881;
        public static final int hello_blank_fragment = 8882;
        public static final int hide_bottom_view_on_scroll_behavior = 8883;
        /**
         * The 24 hms_ entries run from 8884 to 8907 in name order. hms_update_message (8905) and
         * hms_update_message_new (8906) are adjacent but distinct.
         */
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
        /**
         * The twelve lfile_ entries run from 8915 to 8926. Their mixed-case suffixes, such as
         * lfile_SelectAll (8924), are not the same field as select_all (9005).
         */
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
        /**
         * The 35 mtrl_ entries run from 8931 to 8965. The mtrl_picker_ entries among them take
         * 8935 to 8965.
         */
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
        /**
         * The one_*_ago entries are ordered by name, not by length of time: day 8968, hour 8969,
         * minute 8970, month 8971, second 8972, year 8973. one_second_ago plus 1 gives
         * one_year_ago, so a time unit must not be turned into an id by offset.
         */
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
        /**
         * The pickerview_ unit entries are not evenly spaced. pickerview_seconds is 8987 and
         * pickerview_year is 8989, because pickerview_submit (8988) sorts between them.
         */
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
        /**
         * Each from_bottom variant sits exactly three below its plain form: pull 8992 and 8995,
         * refreshing 8993 and 8996, release 8994 and 8997. The three from_bottom entries come
         * first.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 8992;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 8993;
        public static final int pull_to_refresh_from_bottom_release_label = 8994;
        public static final int pull_to_refresh_pull_label = 8995;
        public static final int pull_to_refresh_refreshing_label = 8996;
        public static final int pull_to_refresh_release_label = 8997;
        /**
         * recycler_swipe_ and x_recycler_ carry the same five suffixes in the same order, and each
         * x_recycler_ value is exactly 60 above its counterpart. For example,
         * recycler_swipe_load_error is 9000 and x_recycler_load_error is 9060.
         */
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
        /**
         * srl_component_falsify (9008) and srl_content_empty (9009) are string ids. They are
         * unrelated to the SmartRefreshLayout srl* indices in styleable.
         */
        public static final int srl_component_falsify = 9008;
        public static final int srl_content_empty = 9009;
        public static final int start_study_card_error = 9010;
        public static final int status_bar_notification_info_overflow = 9011;
        /**
         * study_suggest1 to study_suggest5 hold 9012 to 9016 here, so study_suggest3 equals 9012
         * plus 2, which is 9014. Nothing in the class guarantees the run stays contiguous, so
         * naming each field remains the dependable way to select one.
         */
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
        /**
         * The 23 upsdk_ entries run from 9022 to 9044 in name order, starting at
         * upsdk_app_dl_installing.
         */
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
        /**
         * The user_ pairs line up: user_app_fakao 9045 and user_app_fashuo 9046, user_tip_fakao
         * 9052 and user_tip_fashuo 9053. Each tip entry is seven above its app entry because the
         * certifi and classmate entries fall in between.
         */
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
        /**
         * yesterday_rank_up_detail (9064) is the highest string value in the file, one above
         * yesterday_rank_down_detail.
         */
        public static final int yesterday_rank_down_detail = 9063;
        public static final int yesterday_rank_up_detail = 9064;
  }

  /**
   * Dimen ids run from 2071 to 2353 across 283 fields, one per number with no gaps. Each field
   * names an entry rather than holding a measurement: dimen_10dp, for example, holds 2215, not 10.
   */
  public static final class dimen {
        /**
         * The 78 abc_ dimen entries run from 2071 to 2148. The paired dialog sizes sit side by
         * side: abc_dialog_fixed_height_major 2099 and minor 2100, abc_dialog_fixed_width_major
         * 2101 and minor 2102.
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
        public static final int abc_config_prefDialogWidth = 2094;
        public static final int abc_control_corner_material = 2095;
        public static final int abc_control_inset_material = 2096;
        public static final int abc_control_padding_material = 2097;
        public static final int abc_dialog_corner_radius_material = 2098;
        public static final int abc_dialog_fixed_height_major = 2099;
        public static final int abc_dialog_fixed_height_minor = 2100;
        public static final int abc_dialog_fixed_width_major = 2101;
        public static final int abc_dialog_fixed_width_minor = 2102;
        /**
         * abc_dialog_list_padding_bottom_no_buttons (2103) and
         * abc_dialog_list_padding_top_no_title (2104) use wording close to the styleable
         * RecycleListView entries (11288 and 11289) but are dimen ids.
         */
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2103;
        public static final int abc_dialog_list_padding_top_no_title = 2104;
        public static final int abc_dialog_min_width_major = 2105;
        public static final int abc_dialog_min_width_minor = 2106;
        public static final int abc_dialog_padding_material = 2107;
        public static final int abc_dialog_padding_top_material = 2108;
        public static final int abc_dialog_title_divider_material = 2109;
        /**
         * Alpha-named entries such as abc_disabled_alpha_material_dark (2110) are still plain int
         * ids in this class, like every dimen field. Without abc_, disabled_alpha_material_dark is
         * a separate field at 2218.
         */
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
        /**
         * The eighteen abc_text_size_ entries run from 2131 to 2148. The four display sizes are
         * consecutive, from display_1 at 2135 to display_4 at 2138, so the display number plus
         * 2134 happens to give its id.
         */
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
        /**
         * action_bar_size (2149) is separate from abc_action_bar_default_height_material (2073).
         * Both names speak of the action bar, and they lie 76 apart.
         */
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
        /**
         * The compat_ entries (2159 to 2165) repeat several abc_ words with different numbers:
         * compat_button_inset_horizontal_material is 2159 against
         * abc_button_inset_horizontal_material at 2089, and compat_control_corner_material is 2163
         * against abc_control_corner_material at 2095.
         */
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
        /**
         * The 45 design_ entries run from 2169 to 2213. The design_snackbar_ ones (2199 to 2209)
         * are dimen ids and unrelated to the styleable SnackbarLayout indices.
         */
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
         * These ids are ordered by character, not by the size in their names. dp_10 is 2220, dp_4
         * is 2221 and dp_40 is 2222, so dp_4 sits between the other two.
         */
        public static final int dimen_10dp = 2215;
        public static final int dimen_15dp = 2216;
        public static final int dimen_30dp = 2217;
        public static final int disabled_alpha_material_dark = 2218;
        public static final int disabled_alpha_material_light = 2219;
        public static final int dp_10 = 2220;
        public static final int dp_4 = 2221;
        public static final int dp_40 = 2222;
        public static final int emui_master_body_2 = 2223;
        public static final int emui_master_subtitle = 2224;
        /**
         * The three fastscroll_ dimen entries, 2225 to 2227, are unrelated to the attr fastScroll*
         * entries (465 to 469) despite the shared word.
         */
        public static final int fastscroll_default_thickness = 2225;
        public static final int fastscroll_margin = 2226;
        public static final int fastscroll_minimum_range = 2227;
        public static final int file_icon_height = 2228;
        public static final int file_icon_width = 2229;
        public static final int file_item_checkbox_size = 2230;
        public static final int file_name_textSize = 2231;
        public static final int header_footer_left_right_padding = 2232;
        public static final int header_footer_top_bottom_padding = 2233;
        /**
         * Each alpha family pairs dark then light at adjacent numbers, such as
         * hint_alpha_material_dark 2237 and light 2238. highlight_alpha_material adds a colored
         * entry (2234) ahead of its pair.
         */
        public static final int highlight_alpha_material_colored = 2234;
        public static final int highlight_alpha_material_dark = 2235;
        public static final int highlight_alpha_material_light = 2236;
        public static final int hint_alpha_material_dark = 2237;
        public static final int hint_alpha_material_light = 2238;
        public static final int hint_pressed_alpha_material_dark = 2239;
        public static final int hint_pressed_alpha_material_light = 2240;
        /**
         * ic_card_status_height (2241) comes before ic_card_status_width (2242), and
         * ic_round_height (2243) before ic_round_width (2244). file_icon_height and
         * file_icon_width (2228 and 2229) follow the same height-first order.
         */
        public static final int ic_card_status_height = 2241;
        public static final int ic_card_status_width = 2242;
        public static final int ic_round_height = 2243;
        public static final int ic_round_width = 2244;
        /**
         * The three indicator_ dimen entries (2245 to 2247) are separate from the five attr
         * indicator_ entries (568 to 572).
         */
        public static final int indicator_corner_radius = 2245;
        public static final int indicator_internal_padding = 2246;
        public static final int indicator_right_padding = 2247;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2248;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2249;
        public static final int item_touch_helper_swipe_escape_velocity = 2250;
        public static final int left_sliding_item = 2251;
        /**
         * margin_l 2252, margin_m 2253 and margin_xs 2254 follow character order, so the sizes in
         * their names do not rise or fall with the values.
         */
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
        /**
         * The 91 mtrl_ dimen entries run from 2263 to 2353 and close the class. This is the
         * longest run sharing one prefix among the dimen entries.
         */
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
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 2274;
        public static final int mtrl_bottomappbar_fab_bottom_margin = 2275;
        public static final int mtrl_bottomappbar_fab_cradle_margin = 2276;
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2277;
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2278;
        public static final int mtrl_bottomappbar_height = 2279;
        /**
         * Among the 22 mtrl_btn_ entries (2280 to 2301), the z-named ones are scattered by name:
         * disabled_z 2283, focused_z 2285, hovered_z 2286, pressed_z 2295 and z 2301.
         */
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
        /**
         * The 41 mtrl_calendar_ entries run from 2302 to 2342. Height and width partners are not
         * adjacent: mtrl_calendar_day_height is 2307 and mtrl_calendar_day_width is 2311.
         */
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
         * The value 2353 is the highest dimen value in the file.
         */
        public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2353;
  }

  /**
   * Drawable ids run from 4154 to 4288 across 135 fields, one per number with no gaps, starting at
   * study_lock.
   */
  public static final class drawable {
        public static final int study_lock = 4154;
        public static final int study_report_bg = 4155;
        public static final int study_report_time = 4156;
        public static final int study_time_icon = 4157;
        public static final int study_time_title_bg = 4158;
        public static final int study_to_be_unlocked = 4159;
        public static final int study_undo = 4160;
        public static final int subjective_bg_ic = 4161;
        public static final int submit_bg = 4162;
        /**
         * switcher_off (4163) comes before switcher_on (4164), and tab_gray (4166) before
         * tab_white (4167). The on/off and colour pairs follow name order, not any state order.
         */
        public static final int switcher_off = 4163;
        public static final int switcher_on = 4164;
        public static final int system_msg_avatar = 4165;
        public static final int tab_gray = 4166;
        public static final int tab_white = 4167;
        public static final int teacher_name = 4168;
        public static final int test = 4169;
        public static final int test_custom_background = 4170;
        /**
         * The thumb_ entries (4171 to 4173) and track_ entries (4187 to 4189) carry colour words
         * in their names, but the values are only ids. thumb_white_grayddd is 4173, not a colour.
         */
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
        /**
         * tree_group_arrow_down (4190) precedes tree_group_arrow_up (4191), and the two triangle_
         * down entries (4192 and 4193) follow directly.
         */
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
        /**
         * Each video_ base directly precedes its _full variant: loading 4211 and 4212, pause 4213
         * and 4214, play 4215 and 4216.
         */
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
         * The vip_guid_ steps are uneven because of vip_guid_1p2 (4220). vip_guid_1n plus 2 gives
         * 4220, which is 1p2, not 2n (4221). From 2 to 5, each n entry is 4221 plus twice the step
         * count above 2, and each p entry is one more.
         */
        public static final int vip_guid_1n = 4218;
        public static final int vip_guid_1p = 4219;
        public static final int vip_guid_1p2 = 4220;
        public static final int vip_guid_2n = 4221;
        public static final int vip_guid_2p = 4222;
        public static final int vip_guid_3n = 4223;
        public static final int vip_guid_3p = 4224;
        public static final int vip_guid_4n = 4225;
        public static final int vip_guid_4p = 4226;
        public static final int vip_guid_5n = 4227;
        public static final int vip_guid_5p = 4228;
        /**
         * vip_ke, vip_shuo and vip_zhu take 4229 to 4231, directly after the vip_guid_ run.
         */
        public static final int vip_ke = 4229;
        public static final int vip_shuo = 4230;
        public static final int vip_zhu = 4231;
        /**
         * The voice_l entries sort as l1, l10, l2 and onward. voice_l1 is 4236 and voice_l10 is
         * 4237, then l2 to l9 are 4238 to 4245, which is 4236 plus the level. voice_l1 plus 1
         * therefore lands on l10, not l2.
         */
        public static final int voice_btn_stop = 4232;
        public static final int voice_btn_voice = 4233;
        public static final int voice_call_ic = 4234;
        public static final int voice_hint_bg = 4235;
        public static final int voice_l1 = 4236;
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
        /**
         * voice_n (4247) and voice_night_n (4248) are adjacent. The five voice_pre_ entries
         * follow, from 4249 to 4253.
         */
        public static final int voice_n = 4247;
        public static final int voice_night_n = 4248;
        public static final int voice_pre_bg = 4249;
        public static final int voice_pre_seekbar = 4250;
        public static final int voice_pre_start = 4251;
        public static final int voice_pre_start_bg = 4252;
        public static final int voice_pre_stop = 4253;
        /**
         * vote_against and vote_right carry the same four forms (base, _anim, _n, _p) in the same
         * order, four apart: vote_against_p is 4257 and vote_right_p is 4261.
         */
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
        public static final int weibo = 4264;
        public static final int weibosdk_common_shadow_top = 4265;
        public static final int weibosdk_empty_failed = 4266;
        public static final int welcome_logo = 4267;
        public static final int welcome_logo2 = 4268;
        /**
         * The four white_ entries run from 4269 to 4272. white_with_shadow_0 (4272) relates by
         * name to top_round_with_shadow_0 (4183) but not by number.
         */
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
        /**
         * The zan_ pairs put n before p at adjacent numbers: zan_big_n 4281 and zan_big_p 4282,
         * zan_n 4283 and zan_p 4284.
         */
        public static final int zan_big_n = 4281;
        public static final int zan_big_p = 4282;
        public static final int zan_n = 4283;
        public static final int zan_p = 4284;
        public static final int zhengyan = 4285;
        public static final int zhiding = 4286;
        /**
         * zixun_dark (4287) and zixun_white (4288) close the class, and 4288 is the highest
         * drawable value.
         */
        public static final int zixun_dark = 4287;
        public static final int zixun_white = 4288;
  }

  /**
   * Attr ids run from 220 to 728 across 509 fields, one per number with no gaps. They are the
   * lowest values in the file, so any attr value is below every dimen, drawable, string, style and
   * styleable value here.
   */
  public static final class attr {
        /**
         * The four calendar_ entries, 220 to 223, open the attr values shown.
         * calendar_match_parent (221) is an id like the others, not a layout size.
         */
        public static final int calendar_height = 220;
        public static final int calendar_match_parent = 221;
        public static final int calendar_padding = 222;
        public static final int calendar_show_mode = 223;
        public static final int capture_textColor = 224;
        /**
         * The eight card* entries run from 225 to 232. cardCornerRadius (226) is separate from
         * cornerRadius (341) and corner_radius (347).
         */
        public static final int cardBackgroundColor = 225;
        public static final int cardCornerRadius = 226;
        public static final int cardElevation = 227;
        public static final int cardForegroundColor = 228;
        public static final int cardMaxElevation = 229;
        public static final int cardPreventCornerOverlap = 230;
        public static final int cardUseCompatPadding = 231;
        public static final int cardViewStyle = 232;
        public static final int chainUseRtl = 233;
        public static final int checkboxStyle = 234;
        public static final int checkedButton = 235;
        public static final int checkedChip = 236;
        /**
         * The icon families space their tint entries differently. checkedIcon is 237 and
         * checkedIconTint is 239, two apart. chipIcon is 246 and chipIconTint 249, three apart.
         * closeIcon is 265 and closeIconTint 270, five apart, because of the padding and size
         * entries in between.
         */
        public static final int checkedIcon = 237;
        public static final int checkedIconEnabled = 238;
        public static final int checkedIconTint = 239;
        public static final int checkedIconVisible = 240;
        public static final int checkedTextViewStyle = 241;
        public static final int chipBackgroundColor = 242;
        public static final int chipCornerRadius = 243;
        public static final int chipEndPadding = 244;
        public static final int chipGroupStyle = 245;
        public static final int chipIcon = 246;
        public static final int chipIconEnabled = 247;
        public static final int chipIconSize = 248;
        public static final int chipIconTint = 249;
        public static final int chipIconVisible = 250;
        public static final int chipMinHeight = 251;
        public static final int chipMinTouchTargetSize = 252;
        public static final int chipSpacing = 253;
        public static final int chipSpacingHorizontal = 254;
        public static final int chipSpacingVertical = 255;
        public static final int chipStandaloneStyle = 256;
        public static final int chipStartPadding = 257;
        public static final int chipStrokeColor = 258;
        public static final int chipStrokeWidth = 259;
        public static final int chipStyle = 260;
        public static final int chipSurfaceColor = 261;
        public static final int circleRadius = 262;
        public static final int clickAction = 263;
        public static final int clickable = 264;
        public static final int closeIcon = 265;
        public static final int closeIconEnabled = 266;
        public static final int closeIconEndPadding = 267;
        public static final int closeIconSize = 268;
        public static final int closeIconStartPadding = 269;
        public static final int closeIconTint = 270;
        public static final int closeIconVisible = 271;
        public static final int closeItemLayout = 272;
        public static final int collapseContentDescription = 273;
        public static final int collapseIcon = 274;
        public static final int collapsedCanClose = 275;
        public static final int collapsedHeight = 276;
        public static final int collapsedLines = 277;
        public static final int collapsedOpen = 278;
        public static final int collapsedTitleGravity = 279;
        public static final int collapsedTitleTextAppearance = 280;
        /**
         * color (281) is a one-word field. colorAccent to colorSwitchThumbNormal (282 to 302)
         * follow, and the underscored color_ entries (303 to 306) come after all the camel-case
         * ones.
         */
        public static final int color = 281;
        public static final int colorAccent = 282;
        public static final int colorBackgroundFloating = 283;
        public static final int colorButtonNormal = 284;
        public static final int colorControlActivated = 285;
        public static final int colorControlHighlight = 286;
        public static final int colorControlNormal = 287;
        public static final int colorError = 288;
        public static final int colorOnBackground = 289;
        public static final int colorOnError = 290;
        public static final int colorOnPrimary = 291;
        public static final int colorOnPrimarySurface = 292;
        public static final int colorOnSecondary = 293;
        public static final int colorOnSurface = 294;
        public static final int colorPrimary = 295;
        public static final int colorPrimaryDark = 296;
        public static final int colorPrimarySurface = 297;
        public static final int colorPrimaryVariant = 298;
        public static final int colorSecondary = 299;
        public static final int colorSecondaryVariant = 300;
        public static final int colorSurface = 301;
        public static final int colorSwitchThumbNormal = 302;
        public static final int color_checked = 303;
        public static final int color_tick = 304;
        public static final int color_unchecked = 305;
        public static final int color_unchecked_stroke = 306;
        public static final int columnColor = 307;
        public static final int columnCount = 308;
        public static final int columnOrderPreserved = 309;
        public static final int columnTextColor = 310;
        public static final int commitIcon = 311;
        /**
         * constraintSet (312), constraintSetEnd (313) and constraintSetStart (314) are adjacent.
         * The underscored constraint_referenced_ entries (315 and 316) and constraints (317)
         * follow them.
         */
        public static final int constraintSet = 312;
        public static final int constraintSetEnd = 313;
        public static final int constraintSetStart = 314;
        public static final int constraint_referenced_ids = 315;
        public static final int constraint_referenced_tags = 316;
        public static final int constraints = 317;
        public static final int content = 318;
        public static final int contentDescription = 319;
        /**
         * The six contentInset* entries, 320 to 325, follow name order. Left (322) and Right (323)
         * are adjacent, while End (320) and Start (324) are split apart by them.
         */
        public static final int contentInsetEnd = 320;
        public static final int contentInsetEndWithActions = 321;
        public static final int contentInsetLeft = 322;
        public static final int contentInsetRight = 323;
        public static final int contentInsetStart = 324;
        public static final int contentInsetStartWithNavigation = 325;
        public static final int contentPadding = 326;
        public static final int contentPaddingBottom = 327;
        public static final int contentPaddingLeft = 328;
        public static final int contentPaddingRight = 329;
        public static final int contentPaddingTop = 330;
        public static final int contentScrim = 331;
        public static final int contentViewId = 332;
        public static final int contrast = 333;
        public static final int controlBackground = 334;
        public static final int coordinatorLayoutStyle = 335;
        /**
         * cornerFamily and its four corners take 336 to 340, and cornerSize and its four take 342
         * to 346. cornerRadius (341) sits between the groups, so each cornerSize corner is six
         * above its cornerFamily counterpart.
         */
        public static final int cornerFamily = 336;
        public static final int cornerFamilyBottomLeft = 337;
        public static final int cornerFamilyBottomRight = 338;
        public static final int cornerFamilyTopLeft = 339;
        public static final int cornerFamilyTopRight = 340;
        public static final int cornerRadius = 341;
        public static final int cornerSize = 342;
        public static final int cornerSizeBottomLeft = 343;
        public static final int cornerSizeBottomRight = 344;
        public static final int cornerSizeTopLeft = 345;
        public static final int cornerSizeTopRight = 346;
        public static final int corner_radius = 347;
        public static final int counterEnabled = 348;
        public static final int counterMaxLength = 349;
        public static final int counterOverflowTextAppearance = 350;
        public static final int counterOverflowTextColor = 351;
        public static final int counterTextAppearance = 352;
        public static final int counterTextColor = 353;
        public static final int cover_color = 354;
        /**
         * The five cp_ entries run from 355 to 359. cp_title (358) and cp_titleSize (359) are
         * separate ids.
         */
        public static final int cp_defColor = 355;
        public static final int cp_numSize = 356;
        public static final int cp_selColor = 357;
        public static final int cp_title = 358;
        public static final int cp_titleSize = 359;
        public static final int crossfade = 360;
        public static final int currentState = 361;
        public static final int current_day_lunar_text_color = 362;
        public static final int current_day_text_color = 363;
        public static final int current_month_lunar_text_color = 364;
        public static final int current_month_text_color = 365;
        public static final int cursorColor = 366;
        public static final int cursorDuration = 367;
        public static final int cursorWidth = 368;
        public static final int curveFit = 369;
        public static final int customBoolean = 370;
        public static final int customColorDrawableValue = 371;
        public static final int customColorValue = 372;
        public static final int customDimension = 373;
        public static final int customFloatValue = 374;
        public static final int customIntegerValue = 375;
        public static final int customNavigationLayout = 376;
        public static final int customPixelDimension = 377;
        public static final int customStringValue = 378;
        /**
         * The four day* style attributes (379 to 382) and day_text_size (383) are attr ids. The
         * MaterialCalendar Day styles in the style class (9748 to 9751) are a different kind.
         */
        public static final int dayInvalidStyle = 379;
        public static final int daySelectedStyle = 380;
        public static final int dayStyle = 381;
        public static final int dayTodayStyle = 382;
        public static final int day_text_size = 383;
        public static final int defaultDuration = 384;
        public static final int defaultQueryHint = 385;
        public static final int defaultState = 386;
        public static final int default_status = 387;
        public static final int delay_time = 388;
        public static final int deltaPolarAngle = 389;
        public static final int deltaPolarRadius = 390;
        public static final int deriveConstraintsFrom = 391;
        /**
         * dhDrawable1 to dhDrawable3 hold 392 to 394, so here the digit plus 391 gives the id.
         */
        public static final int dhDrawable1 = 392;
        public static final int dhDrawable2 = 393;
        public static final int dhDrawable3 = 394;
        public static final int dialogCornerRadius = 395;
        public static final int dialogPreferredPadding = 396;
        public static final int dialogTheme = 397;
        public static final int displayOptions = 398;
        public static final int divider = 399;
        public static final int dividerDrawable = 400;
        public static final int dividerDrawableHorizontal = 401;
        public static final int dividerDrawableVertical = 402;
        public static final int dividerHorizontal = 403;
        public static final int dividerPadding = 404;
        public static final int dividerVertical = 405;
        public static final int dragDirection = 406;
        public static final int dragScale = 407;
        public static final int dragThreshold = 408;
        public static final int drawPath = 409;
        /**
         * The four compound-drawable sides are not consecutive: Bottom 410, End 411, Left 412,
         * Right 413, Start 415, Top 418. Size (414), Tint (416) and TintMode (417) fall between
         * them by name.
         */
        public static final int drawableBottomCompat = 410;
        public static final int drawableEndCompat = 411;
        public static final int drawableLeftCompat = 412;
        public static final int drawableRightCompat = 413;
        public static final int drawableSize = 414;
        public static final int drawableStartCompat = 415;
        public static final int drawableTint = 416;
        public static final int drawableTintMode = 417;
        public static final int drawableTopCompat = 418;
        public static final int drawerArrowStyle = 419;
        public static final int dropDownListViewStyle = 420;
        public static final int dropdownListPreferredItemHeight = 421;
        public static final int duration = 422;
        public static final int editTextBackground = 423;
        public static final int editTextColor = 424;
        public static final int editTextStyle = 425;
        public static final int elevation = 426;
        public static final int elevationOverlayColor = 427;
        public static final int elevationOverlayEnabled = 428;
        /**
         * The endIcon* entries (429 to 434) and errorIcon* entries (440 to 442) share the
         * Drawable, Tint and TintMode words. errorIconDrawable (440) is eleven above
         * endIconDrawable (431).
         */
        public static final int endIconCheckable = 429;
        public static final int endIconContentDescription = 430;
        public static final int endIconDrawable = 431;
        public static final int endIconMode = 432;
        public static final int endIconTint = 433;
        public static final int endIconTintMode = 434;
        public static final int enforceMaterialTheme = 435;
        public static final int enforceTextAppearance = 436;
        public static final int ensureMinTouchTargetSize = 437;
        public static final int errorContentDescription = 438;
        public static final int errorEnabled = 439;
        public static final int errorIconDrawable = 440;
        public static final int errorIconTint = 441;
        public static final int errorIconTintMode = 442;
        public static final int errorTextAppearance = 443;
        public static final int errorTextColor = 444;
        public static final int expandActivityOverflowButtonDrawable = 445;
        public static final int expanded = 446;
        /**
         * expandedTitleGravity (447) precedes the margin group. The four side margins take 449 to
         * 452, and expandedTitleTextAppearance closes the group at 453.
         */
        public static final int expandedTitleGravity = 447;
        public static final int expandedTitleMargin = 448;
        public static final int expandedTitleMarginBottom = 449;
        public static final int expandedTitleMarginEnd = 450;
        public static final int expandedTitleMarginStart = 451;
        public static final int expandedTitleMarginTop = 452;
        public static final int expandedTitleTextAppearance = 453;
        public static final int extendMotionSpec = 454;
        public static final int extendedFloatingActionButtonStyle = 455;
        public static final int fabAlignmentMode = 456;
        public static final int fabAnimationMode = 457;
        public static final int fabCradleMargin = 458;
        public static final int fabCradleRoundedCornerRadius = 459;
        public static final int fabCradleVerticalOffset = 460;
        public static final int fabCustomSize = 461;
        public static final int fabSize = 462;
        /**
         * fadeDegree (463) and fadeEnabled (464) match the SlidingMenu styleable entries 11399 and
         * 11400.
         */
        public static final int fadeDegree = 463;
        public static final int fadeEnabled = 464;
        public static final int fastScrollEnabled = 465;
        public static final int fastScrollHorizontalThumbDrawable = 466;
        public static final int fastScrollHorizontalTrackDrawable = 467;
        public static final int fastScrollVerticalThumbDrawable = 468;
        public static final int fastScrollVerticalTrackDrawable = 469;
        /**
         * The thirteen fgv* entries run from 470 to 482 in name order.
         */
        public static final int fgvBackColor = 470;
        public static final int fgvBallSpeed = 471;
        public static final int fgvBlockHorizontalNum = 472;
        public static final int fgvBottomTextSize = 473;
        public static final int fgvLeftColor = 474;
        public static final int fgvMaskBottomText = 475;
        public static final int fgvMaskTopText = 476;
        public static final int fgvMiddleColor = 477;
        public static final int fgvRightColor = 478;
        public static final int fgvTextGameOver = 479;
        public static final int fgvTextLoading = 480;
        public static final int fgvTextLoadingFinished = 481;
        public static final int fgvTopTextSize = 482;
        public static final int figures = 483;
        public static final int firstBaselineToTopHeight = 484;
        /**
         * The fl* entries (485 to 492) and flex* entries (493 and 494) are neighbours by name.
         * flRtl (492) is unrelated to chainUseRtl (233).
         */
        public static final int flChildSpacing = 485;
        public static final int flChildSpacingForLastRow = 486;
        public static final int flFlow = 487;
        public static final int flMaxRows = 488;
        public static final int flMinChildSpacing = 489;
        public static final int flRowSpacing = 490;
        public static final int flRowVerticalGravity = 491;
        public static final int flRtl = 492;
        public static final int flexDirection = 493;
        public static final int flexWrap = 494;
        public static final int floatingActionButtonStyle = 495;
        /**
         * The nineteen flow_ entries run from 496 to 514. Each first, last or plain variant of a
         * bias or style is its own id.
         */
        public static final int flow_firstHorizontalBias = 496;
        public static final int flow_firstHorizontalStyle = 497;
        public static final int flow_firstVerticalBias = 498;
        public static final int flow_firstVerticalStyle = 499;
        public static final int flow_horizontalAlign = 500;
        public static final int flow_horizontalBias = 501;
        public static final int flow_horizontalGap = 502;
        public static final int flow_horizontalStyle = 503;
        public static final int flow_lastHorizontalBias = 504;
        public static final int flow_lastHorizontalStyle = 505;
        public static final int flow_lastVerticalBias = 506;
        public static final int flow_lastVerticalStyle = 507;
        public static final int flow_maxElementsWrap = 508;
        public static final int flow_padding = 509;
        public static final int flow_verticalAlign = 510;
        public static final int flow_verticalBias = 511;
        public static final int flow_verticalGap = 512;
        public static final int flow_verticalStyle = 513;
        public static final int flow_wrapMode = 514;
        /**
         * The font* entries run from 515 to 525, and the six fontProvider ones take 517 to 522.
         */
        public static final int font = 515;
        public static final int fontFamily = 516;
        public static final int fontProviderAuthority = 517;
        public static final int fontProviderCerts = 518;
        public static final int fontProviderFetchStrategy = 519;
        public static final int fontProviderFetchTimeout = 520;
        public static final int fontProviderPackage = 521;
        public static final int fontProviderQuery = 522;
        public static final int fontStyle = 523;
        public static final int fontVariationSettings = 524;
        public static final int fontWeight = 525;
        public static final int foregroundInsidePadding = 526;
        public static final int framePosition = 527;
        public static final int freezesAnimation = 528;
        public static final int gapBetweenBars = 529;
        public static final int gestureInsetBottomIgnored = 530;
        public static final int gesture_mode = 531;
        public static final int gifSource = 532;
        public static final int goIcon = 533;
        public static final int gpuimage_show_loading = 534;
        public static final int gpuimage_surface_type = 535;
        public static final int haloColor = 536;
        public static final int haloRadius = 537;
        public static final int hasShadow = 538;
        public static final int headerLayout = 539;
        /**
         * height (540) is a one-word id, not a size, and is distinct from every *_height field
         * such as indicator_height (570).
         */
        public static final int height = 540;
        public static final int helperText = 541;
        public static final int helperTextEnabled = 542;
        public static final int helperTextTextAppearance = 543;
        public static final int helperTextTextColor = 544;
        public static final int hideMotionSpec = 545;
        public static final int hideOnContentScroll = 546;
        public static final int hideOnScroll = 547;
        /**
         * hintAnimationEnabled (548), hintEnabled (549), hintTextAppearance (550) and
         * hintTextColor (551) are adjacent.
         */
        public static final int hintAnimationEnabled = 548;
        public static final int hintEnabled = 549;
        public static final int hintTextAppearance = 550;
        public static final int hintTextColor = 551;
        public static final int homeAsUpIndicator = 552;
        public static final int homeLayout = 553;
        public static final int horizontalOffset = 554;
        public static final int hoveredFocusedTranslationZ = 555;
        /**
         * icon (556) and its seven icon* partners run up to iconTintMode (563). iconifiedByDefault
         * (564) follows them and pairs with SearchView_iconifiedByDefault (11330).
         */
        public static final int icon = 556;
        public static final int iconEndPadding = 557;
        public static final int iconGravity = 558;
        public static final int iconPadding = 559;
        public static final int iconSize = 560;
        public static final int iconStartPadding = 561;
        public static final int iconTint = 562;
        public static final int iconTintMode = 563;
        public static final int iconifiedByDefault = 564;
        public static final int imageButtonStyle = 565;
        public static final int image_scale_type = 566;
        public static final int indeterminateProgressStyle = 567;
        public static final int indicator_drawable_selected = 568;
        public static final int indicator_drawable_unselected = 569;
        public static final int indicator_height = 570;
        public static final int indicator_margin = 571;
        public static final int indicator_width = 572;
        public static final int initialActivityCount = 573;
        public static final int insetForeground = 574;
        public static final int isLightTheme = 575;
        public static final int isMaterialTheme = 576;
        public static final int isOpaque = 577;
        public static final int isOpened = 578;
        public static final int is_auto_play = 579;
        /**
         * The 38 isb_ entries run from 580 to 617, the longest single-prefix run in attr before
         * the layout_ group.
         */
        public static final int isb_clear_default_padding = 580;
        public static final int isb_indicator_color = 581;
        public static final int isb_indicator_content_layout = 582;
        public static final int isb_indicator_text_color = 583;
        public static final int isb_indicator_text_size = 584;
        public static final int isb_indicator_top_content_layout = 585;
        public static final int isb_max = 586;
        public static final int isb_min = 587;
        public static final int isb_only_thumb_draggable = 588;
        public static final int isb_progress = 589;
        public static final int isb_progress_value_float = 590;
        public static final int isb_r2l = 591;
        public static final int isb_seek_smoothly = 592;
        public static final int isb_show_indicator = 593;
        public static final int isb_show_thumb_text = 594;
        public static final int isb_show_tick_marks_type = 595;
        public static final int isb_show_tick_texts = 596;
        public static final int isb_thumb_adjust_auto = 597;
        public static final int isb_thumb_color = 598;
        public static final int isb_thumb_drawable = 599;
        public static final int isb_thumb_size = 600;
        public static final int isb_thumb_text_color = 601;
        public static final int isb_tick_marks_color = 602;
        public static final int isb_tick_marks_drawable = 603;
        public static final int isb_tick_marks_ends_hide = 604;
        public static final int isb_tick_marks_size = 605;
        public static final int isb_tick_marks_swept_hide = 606;
        public static final int isb_tick_texts_array = 607;
        public static final int isb_tick_texts_color = 608;
        public static final int isb_tick_texts_size = 609;
        public static final int isb_tick_texts_typeface = 610;
        public static final int isb_ticks_count = 611;
        public static final int isb_track_background_color = 612;
        public static final int isb_track_background_size = 613;
        public static final int isb_track_progress_color = 614;
        public static final int isb_track_progress_size = 615;
        public static final int isb_track_rounded_corners = 616;
        public static final int isb_user_seekable = 617;
        /**
         * item_checkCircle_backgroundColor (618), item_checkCircle_borderColor (619) and
         * item_placeholder (620) come before itemBackground (621). The underscored names are
         * separate fields from the camel-case item* ones.
         */
        public static final int item_checkCircle_backgroundColor = 618;
        public static final int item_checkCircle_borderColor = 619;
        public static final int item_placeholder = 620;
        public static final int itemBackground = 621;
        public static final int itemFillColor = 622;
        public static final int itemHorizontalPadding = 623;
        public static final int itemHorizontalTranslationEnabled = 624;
        public static final int itemIconPadding = 625;
        public static final int itemIconSize = 626;
        public static final int itemIconTint = 627;
        public static final int itemMaxLines = 628;
        public static final int itemPadding = 629;
        public static final int itemRippleColor = 630;
        public static final int itemShapeAppearance = 631;
        public static final int itemShapeAppearanceOverlay = 632;
        public static final int itemShapeFillColor = 633;
        public static final int itemShapeInsetBottom = 634;
        public static final int itemShapeInsetEnd = 635;
        public static final int itemShapeInsetStart = 636;
        public static final int itemShapeInsetTop = 637;
        public static final int itemSpacing = 638;
        public static final int itemStrokeColor = 639;
        public static final int itemStrokeWidth = 640;
        public static final int itemTextAppearance = 641;
        public static final int itemTextAppearanceActive = 642;
        public static final int itemTextAppearanceInactive = 643;
        public static final int itemTextColor = 644;
        public static final int justifyContent = 645;
        public static final int keyPositionType = 646;
        public static final int keylines = 647;
        public static final int labelBehavior = 648;
        public static final int labelStyle = 649;
        public static final int labelVisibilityMode = 650;
        public static final int lastBaselineToBottomHeight = 651;
        /**
         * layout (652), layoutDescription (653), layoutDuringTransition (654) and layoutManager
         * (655) precede every layout_ entry. layout and layout_order (728) are unrelated ids.
         */
        public static final int layout = 652;
        public static final int layoutDescription = 653;
        public static final int layoutDuringTransition = 654;
        public static final int layoutManager = 655;
        public static final int layout_alignSelf = 656;
        public static final int layout_anchor = 657;
        public static final int layout_anchorGravity = 658;
        public static final int layout_behavior = 659;
        public static final int layout_collapseMode = 660;
        public static final int layout_collapseParallaxMultiplier = 661;
        /**
         * layout_column (662), layout_columnSpan (663) and layout_columnWeight (664) are separate
         * from the column* entries (307 to 310).
         */
        public static final int layout_column = 662;
        public static final int layout_columnSpan = 663;
        public static final int layout_columnWeight = 664;
        public static final int layout_constrainedHeight = 665;
        public static final int layout_constrainedWidth = 666;
        public static final int layout_constraintBaseline_creator = 667;
        public static final int layout_constraintBaseline_toBaselineOf = 668;
        public static final int layout_constraintBottom_creator = 669;
        public static final int layout_constraintBottom_toBottomOf = 670;
        public static final int layout_constraintBottom_toTopOf = 671;
        public static final int layout_constraintCircle = 672;
        public static final int layout_constraintCircleAngle = 673;
        public static final int layout_constraintCircleRadius = 674;
        public static final int layout_constraintDimensionRatio = 675;
        public static final int layout_constraintEnd_toEndOf = 676;
        public static final int layout_constraintEnd_toStartOf = 677;
        public static final int layout_constraintGuide_begin = 678;
        public static final int layout_constraintGuide_end = 679;
        public static final int layout_constraintGuide_percent = 680;
        /**
         * The height and width constraint groups mirror each other 22 apart:
         * layout_constraintHeight_default 681 and layout_constraintWidth_default 703,
         * layout_constraintHeight_percent 684 and layout_constraintWidth_percent 706.
         */
        public static final int layout_constraintHeight_default = 681;
        public static final int layout_constraintHeight_max = 682;
        public static final int layout_constraintHeight_min = 683;
        public static final int layout_constraintHeight_percent = 684;
        /**
         * The horizontal and vertical chain groups mirror each other 15 apart: bias 685 and 700,
         * chainStyle 686 and 701, weight 687 and 702.
         */
        public static final int layout_constraintHorizontal_bias = 685;
        public static final int layout_constraintHorizontal_chainStyle = 686;
        public static final int layout_constraintHorizontal_weight = 687;
        public static final int layout_constraintLeft_creator = 688;
        public static final int layout_constraintLeft_toLeftOf = 689;
        public static final int layout_constraintLeft_toRightOf = 690;
        public static final int layout_constraintRight_creator = 691;
        public static final int layout_constraintRight_toLeftOf = 692;
        public static final int layout_constraintRight_toRightOf = 693;
        public static final int layout_constraintStart_toEndOf = 694;
        public static final int layout_constraintStart_toStartOf = 695;
        public static final int layout_constraintTag = 696;
        public static final int layout_constraintTop_creator = 697;
        public static final int layout_constraintTop_toBottomOf = 698;
        public static final int layout_constraintTop_toTopOf = 699;
        public static final int layout_constraintVertical_bias = 700;
        public static final int layout_constraintVertical_chainStyle = 701;
        public static final int layout_constraintVertical_weight = 702;
        public static final int layout_constraintWidth_default = 703;
        public static final int layout_constraintWidth_max = 704;
        public static final int layout_constraintWidth_min = 705;
        public static final int layout_constraintWidth_percent = 706;
        public static final int layout_dodgeInsetEdges = 707;
        public static final int layout_editor_absoluteX = 708;
        public static final int layout_editor_absoluteY = 709;
        public static final int layout_flexBasisPercent = 710;
        public static final int layout_flexGrow = 711;
        public static final int layout_flexShrink = 712;
        /**
         * The six goneMargin entries run from 713 to 718 in name order. Opposite sides are not
         * adjacent: Bottom is 713 and Top 718, Left 715 and Right 716.
         */
        public static final int layout_goneMarginBottom = 713;
        public static final int layout_goneMarginEnd = 714;
        public static final int layout_goneMarginLeft = 715;
        public static final int layout_goneMarginRight = 716;
        public static final int layout_goneMarginStart = 717;
        public static final int layout_goneMarginTop = 718;
        public static final int layout_gravity = 719;
        public static final int layout_insetEdge = 720;
        public static final int layout_itemType = 721;
        public static final int layout_keyline = 722;
        /**
         * layout_maxHeight (723), layout_maxWidth (724), layout_minHeight (725) and
         * layout_minWidth (726) follow name order, so max and min of one axis are two apart.
         */
        public static final int layout_maxHeight = 723;
        public static final int layout_maxWidth = 724;
        public static final int layout_minHeight = 725;
        public static final int layout_minWidth = 726;
        public static final int layout_optimizationLevel = 727;
        /**
         * layout_order (728) is the highest attr value shown, two above layout_optimizationLevel
         * at 727.
         */
        public static final int layout_order = 728;
  }
}
