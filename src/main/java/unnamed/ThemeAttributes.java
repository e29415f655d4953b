/*
 * Holds fixed tables of Android-style view attributes. Each table is a String[][] whose rows are
 * two-element pairs: an attribute name, then its value as text. Values use "@android:type/name"
 * for platform resources, "@anim/" or "@color/" for package-local ones, "?name" or
 * "?android:attr/name" for theme attributes, and "@null" for an explicit empty value. The rest are
 * literal colors, dimensions in sp or dip, numbers and booleans, all as strings. Nothing here
 * parses or checks a value, so a typo in a name or value shows up only where the pairs are
 * applied.
 */
package unnamed;

/**
 * Interface fields are implicitly public, static and final, so the written modifiers add nothing,
 * and a class implementing the interface can name every table unqualified. Final fixes only each
 * array reference: the rows stay writable, and a write to any row changes it for every reader of
 * that table.
 */
public interface ThemeAttributes {
	/**
	 * A single row that sets only the title bar background drawable.
	 */
	public final static String[][] titleBarAttrs = { { "background", "@android:drawable/title_bar" }, };

	/**
	 * "#BB000000" is ARGB with alpha 0xBB, that is 187 of 255, about 73 percent opaque black;
	 * "#fff" is shorthand RGB for white. Both shadow rows match those in keyboardAttrs exactly.
	 */
	public final static String[][] singleLineShadowTextAttrs = { { "singleLine", "true" },
			{ "textColor", "#fff" }, { "textSize", "14sp" },
			{ "textStyle", "bold" }, { "shadowColor", "#BB000000" },
			{ "shadowRadius", "2.75" }, };

	/**
	 * Keeps text to one line through maxLines "1" plus horizontal scrolling, where the table above
	 * uses singleLine instead. "?textColorPrimary" has no android: prefix, so it names a theme
	 * attribute resolved in the current theme.
	 */
	public final static String[][] singleLineScrollTextAttrs = {
			{ "maxLines", "1" }, { "scrollHorizontally", "true" },
			{ "textSize", "18sp" }, { "textStyle", "normal" },
			{ "textColor", "?textColorPrimary" },
	};

	/**
	 * Here the first element of each row is a position and shade key, not an attribute name. Eight
	 * rows cover full, top, center and bottom for both dark and bright, but medium has only bottom
	 * and center, so a lookup of "fullMedium" or "topMedium" finds nothing.
	 */
	public final static String[][] popupWindowBackgrounds = {
			{ "fullDark", "@android:drawable/popup_full_dark" },
			{ "topDark", "@android:drawable/popup_top_dark" },
			{ "centerDark", "@android:drawable/popup_center_dark" },
			{ "bottomDark", "@android:drawable/popup_bottom_dark" },
			{ "fullBright", "@android:drawable/popup_full_bright" },
			{ "topBright", "@android:drawable/popup_top_bright" },
			{ "centerBright", "@android:drawable/popup_center_bright" },
			{ "bottomBright", "@android:drawable/popup_bottom_bright" },

			{ "bottomMedium", "@android:drawable/popup_bottom_medium" },
			{ "centerMedium", "@android:drawable/popup_center_medium" }, };

	/**
	 * Zero rows, so iterating over it does nothing. The four other empty tables below are separate
	 * array objects: equal in content, not by reference.
	 */
	public final static String[][] emptyAttributes = {};

	public final static String[][] transitionAnimations = {
			{ "activityOpenEnterAnimation", "@anim/activity_open_enter" },
			{ "activityOpenExitAnimation", "@anim/activity_open_exit" },
			{ "activityCloseEnterAnimation", "@anim/activity_close_enter" },
			{ "activityCloseExitAnimation", "@anim/activity_close_exit" },
			{ "taskOpenEnterAnimation", "@anim/task_open_enter" },
			{ "taskOpenExitAnimation", "@anim/task_open_exit" },
			{ "taskCloseEnterAnimation", "@anim/task_close_enter" },
			{ "taskCloseExitAnimation", "@anim/task_close_exit" },
			{ "taskToFrontEnterAnimation", "@anim/task_open_enter" },
			{ "taskToFrontExitAnimation", "@anim/task_open_exit" },
			{ "taskToBackEnterAnimation", "@anim/task_close_enter" },
			{ "taskToBackExitAnimation", "@anim/task_close_exit" },
			{ "wallpaperOpenEnterAnimation",
					"@anim/wallpaper_open_enter" },
			{ "wallpaperOpenExitAnimation", "@anim/wallpaper_open_exit" },
			{ "wallpaperCloseEnterAnimation",
					"@anim/wallpaper_close_enter" },
			{ "wallpaperCloseExitAnimation", "@anim/wallpaper_close_exit" },
			{ "wallpaperIntraOpenEnterAnimation",
					"@anim/wallpaper_intra_open_enter" },
			{ "wallpaperIntraOpenExitAnimation",
					"@anim/wallpaper_intra_open_exit" },
			{ "wallpaperIntraCloseEnterAnimation",
					"@anim/wallpaper_intra_close_enter" },
			{ "wallpaperIntraCloseExitAnimation",
					"@anim/wallpaper_intra_close_exit" }, };

	/**
	 * The window animation tables from here pair a windowEnterAnimation row with a
	 * windowExitAnimation row, in that order, except where noted.
	 */
	public final static String[][] dialogAnimations = {
			{ "windowEnterAnimation", "@anim/dialog_enter" },
			{ "windowExitAnimation", "@anim/dialog_exit" }, };

	public final static String[][] statusBarAnimations = {
			{ "windowEnterAnimation", "@anim/status_bar_enter" },
			{ "windowExitAnimation", "@anim/status_bar_exit" } };

	public final static String[][] translucentAnimations = {
			{ "windowEnterAnimation", "@anim/translucent_enter" },
			{ "windowExitAnimation", "@anim/translucent_exit" },
	};

	/**
	 * Holds only an exit row, so this table never sets an enter animation.
	 */
	public final static String[][] lockScreenAnimations = { {

	"windowExitAnimation", "@anim/lock_screen_exit" },

	};

	public final static String[][] optionsPanelAnimations = {
			{ "windowEnterAnimation", "@anim/options_panel_enter" },
			{ "windowExitAnimation", "@anim/options_panel_exit" }, };

	public final static String[][] submenuAnimations = { {

	"windowEnterAnimation", "@anim/submenu_enter" }, {

	"windowExitAnimation", "@anim/submenu_exit" } };

	public final static String[][] growFadeCenterAnimations = { {

	"windowEnterAnimation", "@anim/grow_fade_in_center" }, {

	"windowExitAnimation", "@anim/shrink_fade_out_center" }, };

	public final static String[][] nullEnterCenterAnimations = { {
	"windowEnterAnimation", "@null" }, {

	"windowExitAnimation", "@anim/shrink_fade_out_center" }, };

	public final static String[][] toastAnimations = {
			{ "windowEnterAnimation", "@anim/toast_enter" },
			{ "windowExitAnimation", "@anim/toast_exit" },

	};

	/**
	 * The uncentered grow and shrink pair; the center and from-bottom variants sit just above and
	 * below.
	 */
	public final static String[][] growFadeAnimations = {
			{ "windowEnterAnimation", "@anim/grow_fade_in" },
			{ "windowExitAnimation", "@anim/shrink_fade_out" }, };

	public final static String[][] growFadeBottomAnimations = { {

	"windowEnterAnimation", "@anim/grow_fade_in_from_bottom" }, {

	"windowExitAnimation", "@anim/shrink_fade_out_from_bottom" }, };

	/**
	 * Enters by sliding up and leaves by sliding down, each the mirror of the other.
	 */
	public final static String[][] slideAnimations = {
			{ "windowEnterAnimation", "@anim/slide_in_up" },
			{ "windowExitAnimation", "@anim/slide_out_down" }, };

	public final static String[][] inputMethodAnimations = {
			{ "windowEnterAnimation", "@anim/input_method_enter" },
			{ "windowExitAnimation", "@anim/input_method_exit" } };

	/**
	 * Same row names as the input method table above, pointing at the fancy resources.
	 */
	public final static String[][] fancyInputMethodAnimations = {
			{ "windowEnterAnimation", "@anim/input_method_fancy_enter" },
			{ "windowExitAnimation", "@anim/input_method_fancy_exit" } };

	public final static String[][] searchBarAnimations = { {

	"windowEnterAnimation", "@anim/search_bar_enter" }, {

	"windowExitAnimation", "@anim/search_bar_exit" } };

	public final static String[][] fadeAnimations = {
			{ "windowEnterAnimation", "@anim/fade_in" },
			{ "windowExitAnimation", "@anim/fade_out" }, };

	public final static String[][] wallpaperAnimations = { {

	"windowEnterAnimation", "@anim/wallpaper_enter" }, {

	"windowExitAnimation", "@anim/wallpaper_exit" } };

	public final static String[][] recentAnimations = { {

	"windowEnterAnimation", "@anim/recent_enter" }, {

	"windowExitAnimation", "@anim/recent_exit" }, };

	/**
	 * Sets a text appearance and then gives textStyle and textColor rows of its own as well.
	 */
	public final static String[][] smallBoldTextAttrs = {

	{ "textAppearance", "?android:attr/textAppearanceSmall" },
			{ "textStyle", "bold" }, { "textColor", "?android:attr/textColorPrimary" }, };

	/**
	 * Row for row identical to richPrimaryTextAttrs below, in the same order. "#FFFF9200" has
	 * alpha FF, so the highlight is fully opaque.
	 */
	public final static String[][] richTextAttrs = {
			{ "textColor", "?textColorPrimary" }, { "textColorHighlight", "#FFFF9200" },
			{ "textColorHint", "?textColorHint" }, { "textColorLink", "#5C5CFF" }, { "textSize", "16sp" },
			{ "textStyle", "normal" }, };

	/**
	 * Same two rows as verticalScrollViewAttrs below.
	 */
	public final static String[][] verticalScrollAttrs = { {

	"scrollbars", "vertical" }, { "fadingEdge", "vertical" },

	};

	/**
	 * Both gesture colors share the RGB part ffff00 and differ only in alpha: ff is fully opaque,
	 * while 0x48 (72 of 255, about 28 percent) is used for the uncertain color. Numbers such as
	 * "12.0" and "420" stay strings until whatever applies them parses them.
	 */
	public final static String[][] gestureOverlayAttrs = {
			{ "gestureStrokeWidth", "12.0" },
			{ "gestureColor", "#ffffff00" },
			{ "uncertainGestureColor", "#48ffff00" },
			{ "fadeOffset", "420" }, 
			{ "fadeDuration", "150" },
			{ "gestureStrokeLengthThreshold", "50.0" },
			{ "gestureStrokeSquarenessThreshold", "0.275" },
			{ "gestureStrokeAngleThreshold", "40.0" },
			{ "eventsInterceptionEnabled", "true" },
			};
	
	/**
	 * Replaces only the two color rows of the table above, with the same alpha pattern (opaque,
	 * then 0x48) over RGB 00ff00.
	 */
	public final static String[][] gestureColorAttrs = {
			{ "gestureColor", "#ff00ff00" },
			{ "uncertainGestureColor", "#4800ff00" }, };

	/**
	 * The gravity value joins two flags with "|", the usual attribute syntax for combining flag
	 * values. The btn_default background is shared with imageButtonAttrs.
	 */
	public final static String[][] defaultButtonAttrs = {
			{ "background", "@android:drawable/btn_default" },
			{ "focusable", "true" }, { "clickable", "true" },
			{ "textAppearance", "?android:attr/textAppearanceSmallInverse" },
			{ "textColor", "@android:color/primary_text_light" },
			{ "gravity", "center_vertical|center_horizontal" }, };

	/**
	 * Background only, with no text or focus rows, unlike defaultButtonAttrs.
	 */
	public final static String[][] smallButtonBackground = { {

	"background", "@android:drawable/btn_default_small" }, };

	public final static String[][] insetButtonBackground = { {

	"background", "@android:drawable/button_inset" }, };

	/**
	 * Has no focusable or clickable rows, unlike defaultButtonAttrs.
	 */
	public final static String[][] transparentButtonAttrs = {
			{ "background", "@android:drawable/btn_default_transparent" },
			{ "textAppearance", "?android:attr/textAppearanceSmall" },
			{ "textColor", "@android:color/white" },

	};

	/**
	 * Has no background row, so this table leaves the background to whatever else is applied.
	 */
	public final static String[][] leftAlignedButtonAttrs = {
			{ "focusable", "true" }, { "clickable", "true" },
			{ "textAppearance", "?android:attr/textAppearance" },
			{ "textColor", "?android:attr/textColorPrimaryDisableOnly" },
			{ "gravity", "center_vertical|left" }, };

	/**
	 * The check box, radio button and star tables share one two-row shape, a label background plus
	 * a button drawable, and differ only in drawable names.
	 */
	public final static String[][] checkBoxAttrs = {
			{ "background", "@android:drawable/btn_check_label_background" },
			{ "button", "@android:drawable/btn_check" },
	};

	public final static String[][] radioButtonAttrs = {
			{ "background", "@android:drawable/btn_radio_label_background" },
			{ "button", "@android:drawable/btn_radio" }, };

	public final static String[][] starButtonAttrs = {
			{ "background", "@android:drawable/btn_star_label_background" },
			{ "button", "@android:drawable/btn_star" }, };

	/**
	 * disabledAlpha refers to the theme attribute of the same name instead of a literal number.
	 */
	public final static String[][] toggleButtonAttrs = {
			{ "background", "@android:drawable/btn_toggle_bg" },
			{ "textOn", "@android:string/capital_on" },
			{ "textOff", "@android:string/capital_off" },
			{ "disabledAlpha", "?android:attr/disabledAlpha" }, };

	/**
	 * Equal min and max rows pin width and height to 48dip, a fixed square. Only this size sets
	 * indeterminateOnly, indeterminateBehavior and indeterminateDuration; the large and small
	 * tables below give just a drawable and the size.
	 */
	public final static String[][] mediumProgressAttrs = {
			{ "indeterminateOnly", "true" },
			{ "indeterminateDrawable",
					"@android:drawable/progress_medium_white" },
			{ "indeterminateBehavior", "repeat" },
			{ "indeterminateDuration", "3500" }, { "minWidth", "48dip" },
			{ "maxWidth", "48dip" }, { "minHeight", "48dip" },
			{ "maxHeight", "48dip" }, };

	/**
	 * Pins the size to 76 by 76 dip through equal min and max rows.
	 */
	public final static String[][] largeProgressAttrs = {
			{ "indeterminateDrawable",
					"@android:drawable/progress_large_white" },
			{ "minWidth", "76dip" }, { "maxWidth", "76dip" },
			{ "minHeight", "76dip" }, { "maxHeight", "76dip" }, };

	/**
	 * Pins the size to 16 by 16 dip the same way.
	 */
	public final static String[][] smallProgressAttrs = {
			{ "indeterminateDrawable",
					"@android:drawable/progress_small_white" },
			{ "minWidth", "16dip" }, { "maxWidth", "16dip" },
			{ "minHeight", "16dip" }, { "maxHeight", "16dip" }, };

	/**
	 * This and the next three tables set only indeterminateDrawable, using the names without the
	 * _white suffix, and carry no size rows.
	 */
	public final static String[][] mediumProgressDrawable = { {

	"indeterminateDrawable", "@android:drawable/progress_medium" },

	};

	public final static String[][] largeProgressDrawable = { {

	"indeterminateDrawable", "@android:drawable/progress_large" }, };

	public final static String[][] smallProgressDrawable = { {

	"indeterminateDrawable", "@android:drawable/progress_small" } };

	public final static String[][] smallTitleBarProgressDrawable = { {
	
	"indeterminateDrawable", "@android:drawable/progress_small_titlebar" } };

	/**
	 * Fixes the height at 20dip through equal min and max rows but sets no width. Indeterminate
	 * progress gets its own progress_indeterminate_horizontal drawable.
	 */
	public final static String[][] horizontalProgressAttrs = {
			{ "indeterminateOnly", "false" },
			{ "progressDrawable", "@android:drawable/progress_horizontal" },
			{ "indeterminateDrawable",
					"@android:drawable/progress_indeterminate_horizontal" },
			{ "minHeight", "20dip" },
			{ "maxHeight", "20dip" },

	};

	/**
	 * Unlike the horizontal table above, both progressDrawable and indeterminateDrawable point at
	 * progress_horizontal. It adds a thumb drawable, an 8dip thumbOffset and focusable.
	 */
	public final static String[][] seekBarAttrs = {
			{ "indeterminateOnly", "false" },
			{ "progressDrawable", "@android:drawable/progress_horizontal" },
			{ "indeterminateDrawable", "@android:drawable/progress_horizontal" },
			{ "minHeight", "20dip" },
			{ "maxHeight", "20dip" },
			{ "thumb", "@android:drawable/seek_thumb" },
			{ "thumbOffset", "8dip" }, { "focusable", "true" },

	};

	public final static String[][] ratingBarAttrs = {
			{ "indeterminateOnly", "false" },
			{ "progressDrawable", "@android:drawable/ratingbar_full" },
			{ "indeterminateDrawable", "@android:drawable/ratingbar_full" },
			{ "minHeight", "57dip" }, { "maxHeight", "57dip" },
			{ "thumb", "@null" },

	};

	/**
	 * Adds isIndicator "true" to the rating bar shape above, at a 38dip height.
	 */
	public final static String[][] ratingBarIndicatorAttrs = {
			{ "indeterminateOnly", "false" },
			{ "progressDrawable", "@android:drawable/ratingbar" },
			{ "indeterminateDrawable", "@android:drawable/ratingbar" },
			{ "minHeight", "38dip" }, { "maxHeight", "38dip" },
			{ "thumb", "@null" }, { "isIndicator", "true" },

	};

	/**
	 * Same rows as the indicator table above, with the small drawable and a 14dip height.
	 */
	public final static String[][] smallRatingBarIndicatorAttrs = {
			{ "indeterminateOnly", "false" },
			{ "progressDrawable", "@android:drawable/ratingbar_small" },
			{ "indeterminateDrawable", "@android:drawable/ratingbar_small" },
			{ "minHeight", "14dip" }, { "maxHeight", "14dip" },
			{ "thumb", "@null" }, { "isIndicator", "true" },

	};

	/**
	 * Holds only the textAppearance row that smallBoldTextAttrs starts with.
	 */
	public final static String[][] smallTextAppearanceAttrs = { {

	"textAppearance", "?android:attr/textAppearanceSmall" },

	};

	/**
	 * Also sets layout_width and layout_height, fixing the header at 25dip tall. paddingLeft is
	 * given in sp, while the other paddings here use dip.
	 */
	public final static String[][] darkHeaderAttrs = {
			{ "background", "@android:drawable/dark_header_dither" },
			{ "layout_width", "fill_parent" }, { "layout_height", "25dip" },
			{ "textStyle", "bold" },
			{ "textColor", "?textColorSecondary" },
			{ "textSize", "14sp" }, { "gravity", "center_vertical" },
			{ "paddingLeft", "5sp" }, };

	/**
	 * Two rows only: the inverse primary text color and the light header background.
	 */
	public final static String[][] lightHeaderAttrs = {
			{ "textColor", "?textColorPrimaryInverse" },
			{ "background", "@android:drawable/light_header_dither" }, };

	/**
	 * Its first four rows match autoCompleteTextAttrs exactly, in the same order. This table adds
	 * a textColor row that the auto-complete table lacks.
	 */
	public final static String[][] editTextBackgroundAttrs = {
			{ "focusable", "true" }, { "focusableInTouchMode", "true" },
			{ "clickable", "true" }, { "background", "@android:drawable/edit_text" },
			{ "textAppearance",
					"?android:attr/textAppearanceMediumInverse" },
			{ "textColor", "@android:color/primary_text_light" },
			{ "gravity", "center_vertical" }, };

	/**
	 * The indicator bounds come from theme attributes, not fixed sizes.
	 */
	public final static String[][] expandableListAttrs = {
			{ "groupIndicator", "@android:drawable/expander_group" },
			{ "indicatorLeft",
					"?android:attr/expandableListPreferredItemIndicatorLeft" },
			{ "indicatorRight",
					"?android:attr/expandableListPreferredItemIndicatorRight" },
			{ "childDivider",
					"@android:drawable/divider_horizontal_dark_opaque" },

	};

	public final static String[][] panelPictureFrameBackground = { {

	"background", "@android:drawable/panel_picture_frame_background" }, };

	/**
	 * Same focusable, clickable and btn_default background as defaultButtonAttrs, plus scaleType
	 * center, with no text rows.
	 */
	public final static String[][] imageButtonAttrs = { {

	"focusable", "true" }, {

	"clickable", "true" }, {

	"scaleType", "center" }, {

	"background", "@android:drawable/btn_default" } };

	/**
	 * completionThreshold is "2". The drop-down offsets are "-6dip" vertically and "0dip"
	 * horizontally. dropDownWidth takes the wrap_content keyword instead of a size.
	 */
	public final static String[][] autoCompleteTextAttrs = { {

	"focusable", "true" }, {

	"focusableInTouchMode", "true" }, {

	"clickable", "true" }, {

	"background", "@android:drawable/edit_text" },
			{ "completionHintView", "@android:layout/simple_dropdown_hint" },
			{ "textAppearance",
					"?android:attr/textAppearanceMediumInverse" },
			{ "gravity", "center_vertical" }, { "completionThreshold", "2" },
			{ "dropDownSelector",
					"@android:drawable/list_selector_background" },
			{ "popupBackground",
					"@android:drawable/spinner_dropdown_background" },
			{ "dropDownVerticalOffset", "-6dip" },
			{ "dropDownHorizontalOffset", "0dip" },
			{ "dropDownWidth", "wrap_content" }, };

	public final static String[][] dropDownButtonAttrs = {
			{ "background", "@android:drawable/btn_dropdown" },
			{ "clickable", "true" }, };

	/**
	 * The textColor and textColorHint rows recur in disableOnlyHintAttrs and
	 * largeDisableOnlyTextAttrs; this table differs by its leading clickable row.
	 */
	public final static String[][] disableOnlyTextAttrs = { 
			{"clickable","true"}, 
			{ "textSize", "18sp" },
			{ "textColor", "?textColorPrimaryDisableOnly" },
			{ "textColorHint", "?textColorHint" } };

	/**
	 * Identical to disableOnlyColorAttrs and disableOnlyColorAttrsOther below, each a separate
	 * array.
	 */
	public final static String[][] disableOnlyTextColor = { {

	"textColor", "@android:color/primary_text_light_disable_only" }, };

	/**
	 * Starts with the same disable-only text color and adds equal 6dip left and right padding.
	 */
	public final static String[][] disabledPaddedTextAttrs = {
			{ "textColor", "@android:color/primary_text_light_disable_only" },
			{ "paddingLeft", "6dip" }, { "paddingRight", "6dip" },
			{ "gravity", "center_vertical" } };

	/**
	 * The check mark uses btn_radio, the same drawable radioButtonAttrs gives its button.
	 */
	public final static String[][] checkMarkAttrs = { { "checkMark",
			"@android:drawable/btn_radio" } };

	public final static String[][] verticalScrollViewAttrs = { {

	"scrollbars", "vertical" }, { "fadingEdge", "vertical" }, };

	/**
	 * Horizontal counterpart of the vertical scroll tables.
	 */
	public final static String[][] horizontalScrollAttrs = { {

	"scrollbars", "horizontal" }, { "fadingEdge", "horizontal" }, };

	/**
	 * darkListAttrs and brightListAttrs differ only in the divider drawable, dark versus bright
	 * opaque.
	 */
	public final static String[][] darkListAttrs = {
			{ "listSelector","@android:drawable/list_selector_background" },
			{ "cacheColorHint", "?android:attr/colorBackgroundCacheHint" },
			{ "divider", "@android:drawable/divider_horizontal_dark_opaque" }, };
	public final static String[][] brightListAttrs = {
			{ "listSelector","@android:drawable/list_selector_background" },
			{ "cacheColorHint", "?android:attr/colorBackgroundCacheHint" },
			{ "divider", "@android:drawable/divider_horizontal_bright_opaque" }, };
	public final static String[][] brightDividerListAttrs = { 
		{ "cacheColorHint", "@null" },
		{ "divider", "@android:drawable/divider_horizontal_bright_opaque" }, };
	
	public final static String[][] menuListAttrs = {
			{ "cacheColorHint", "@null" },
			{ "scrollbars", "vertical" },
			{ "fadingEdge", "vertical" },
			{ "listSelector", "@android:drawable/menu_selector" },
			{ "divider", "@android:drawable/divider_horizontal_bright" }, };


	public final static String[][] gridAttrs = { {

	"listSelector", "@android:drawable/grid_selector_background" }, };

	/**
	 * "horizontal|vertical" combines both scrollbar flags in one value.
	 */
	public final static String[][] scrollableAttrs = { {

	"focusable", "true" }, { "scrollbars", "horizontal|vertical" }, };

	/**
	 * Its first three rows match tabTextAttrs; this table adds marquee ellipsizing and singleLine.
	 */
	public final static String[][] tabIndicatorTextAttrs = { 
			{ "textSize", "14sp" }, 
			{ "textStyle", "normal" },
			{ "textColor", "@android:color/tab_indicator_text" }, 
			{ "ellipsize", "marquee" }, 
			{ "singleLine", "true" }, };

	/**
	 * spacing is a negative dimension, "-20dip", and unselectedAlpha is a fraction, "0.85".
	 */
	public final static String[][] galleryAttrs = { {

	"fadingEdge", "horizontal" }, { "gravity", "center_vertical" },
			{ "spacing", "-20dip" }, { "unselectedAlpha", "0.85" }, };

	public final static String[][] editBoxDropDownAttrs = { {

	"popupBackground", "@android:drawable/editbox_dropdown_background_dark" }, };

	/**
	 * keyPreviewOffset and verticalCorrection are both negative dimensions. The shadowColor and
	 * shadowRadius rows equal those in singleLineShadowTextAttrs.
	 */
	public final static String[][] keyboardAttrs = {
			{ "background", "@android:drawable/keyboard_background" },
			{ "keyBackground", "@android:drawable/btn_keyboard_key" },
			{ "keyTextSize", "22sp" }, { "keyTextColor", "#FFFFFFFF" },
			{ "keyPreviewLayout",
					"@android:layout/keyboard_key_preview" },
			{ "keyPreviewOffset", "-12dip" },
			{ "keyPreviewHeight", "80dip" }, { "labelTextSize", "14sp" },
			{ "popupLayout",
					"@android:layout/keyboard_popup_keyboard" },
			{ "verticalCorrection", "-10dip" },
			{ "shadowColor", "#BB000000" },
			{ "shadowRadius", "2.75" }, };

	/**
	 * The normal and small badge tables have the same keys in the same order. They differ in size,
	 * 50 by 56 dip against 39 by 42 dip, and in background drawable.
	 */
	public final static String[][] quickContactBadgeAttrs = { {

	"layout_width", "50dip" },
			{ "layout_height", "56dip" },
			{ "background", "@android:drawable/quickcontact_badge" },
			{ "clickable", "true" }, { "scaleType", "fitCenter" }, };

	public final static String[][] smallQuickContactBadgeAttrs = { {

	"layout_width", "39dip" },
			{ "layout_height", "42dip" },
			{ "background", "@android:drawable/quickcontact_badge_small" },
			{ "clickable", "true" }, { "scaleType", "fitCenter" }, };

	/**
	 * The three window size tables here and their Other counterparts below match pair by pair
	 * (small, medium, large) as distinct arrays.
	 */
	public final static String[][] quickContactSmallWindowSize = { {

	"quickContactWindowSize", "modeSmall" }, };

	public final static String[][] quickContactMediumWindowSize = { {

	"quickContactWindowSize", "modeMedium" }, };

	public final static String[][] quickContactLargeWindowSize = { {

	"quickContactWindowSize", "modeLarge" }, };

	/**
	 * Same single row as quickContactSmallWindowSize.
	 */
	public final static String[][] quickContactSmallWindowSizeOther = { {

	"quickContactWindowSize", "modeSmall" }, };

	public final static String[][] quickContactMediumWindowSizeOther = { {

	"quickContactWindowSize", "modeMedium" }, };

	public final static String[][] quickContactLargeWindowSizeOther = { {

	"quickContactWindowSize", "modeLarge" }, };

	/**
	 * Identical to richTextAttrs above.
	 */
	public final static String[][] richPrimaryTextAttrs = {
			{ "textColor", "?textColorPrimary" },
			{ "textColorHighlight", "#FFFF9200" },
			{ "textColorHint", "?textColorHint" },
			{ "textColorLink", "#5C5CFF" }, 
			{ "textSize", "16sp" },
			{ "textStyle", "normal" }, };

	/**
	 * The two rows of inverseHintTextAttrs plus a link color, "#0000EE", written as RGB without
	 * alpha.
	 */
	public final static String[][] inverseTextAttrs = {
			{ "textColor", "?textColorPrimaryInverse" },
			{ "textColorHint", "?textColorHintInverse" },
			{ "textColorLink", "#0000EE" }, };

	/**
	 * Zero rows.
	 */
	public final static String[][] emptyAttributesOther = {

	};

	/**
	 * Identical to largeTextAttrsOther below; extraLargeTextAttrs has the same shape at 22sp.
	 */
	public final static String[][] largeTextAttrs = { {

	"textSize", "18sp" }, { "textStyle", "normal" }, {

	"textColor", "?textColorPrimary" }, };

	public final static String[][] extraLargeTextAttrs = { {

	"textSize", "22sp" }, { "textStyle", "normal" }, {

	"textColor", "?textColorPrimary" }, };

	/**
	 * Identical to inverseHintTextAttrsOther below.
	 */
	public final static String[][] inverseHintTextAttrs = {
			{ "textColor", "?textColorPrimaryInverse" },
			{ "textColorHint", "?textColorHintInverse" }, };

	public final static String[][] largeTextAttrsOther = { {

	"textSize", "18sp" }, { "textStyle", "normal" }, {

	"textColor", "?textColorPrimary" }, };

	public final static String[][] inverseHintTextAttrsOther = {
			{ "textColor", "?textColorPrimaryInverse" },
			{ "textColorHint", "?textColorHintInverse" }, };

	/**
	 * Same shape as largeTextAttrs, at 14sp with the secondary theme color.
	 */
	public final static String[][] secondaryTextAttrs = { {

	"textSize", "14sp" }, { "textStyle", "normal" }, {

	"textColor", "?textColorSecondary" }, };

	public final static String[][] inverseSecondaryTextAttrs = {
			{ "textColor", "?textColorSecondaryInverse" },
			{ "textColorHint", "?textColorHintInverse" }, };

	public final static String[][] emptyAttributesSecond = {

	};

	/**
	 * "#ffffc0c0" is ARGB with alpha ff, so the color is fully opaque.
	 */
	public final static String[][] errorTextAttrs = { {

	"textColor", "#ffffc0c0" } };

	public final static String[][] emptyAttributesThird = {

	};

	public final static String[][] primaryTextNoDisableAttrs = { {

	"textColor", "@android:color/primary_text_light_nodisable" }, };

	public final static String[][] inverseTextColorAttrs = { {

	"textColor", "?textColorPrimaryInverse" }, };

	public final static String[][] darkEditTextAttrs = {
			{ "textColor", "@color/widget_edittext_dark" },
			{ "textColorHint", "@android:color/hint_foreground_light" }, };

	/**
	 * Matches the first three rows of tabIndicatorTextAttrs.
	 */
	public final static String[][] tabTextAttrs = { {

	"textSize", "14sp" }, { "textStyle", "normal" }, {

	"textColor", "@android:color/tab_indicator_text" }, };

	public final static String[][] disableOnlyHintAttrs = {
			{ "textColor", "?textColorPrimaryDisableOnly" },
			{ "textColorHint", "?textColorHint" } };

	/**
	 * Adds an 18sp text size to the two rows of disableOnlyHintAttrs.
	 */
	public final static String[][] largeDisableOnlyTextAttrs = {
			{ "textSize", "18sp" },
			{ "textColor", "?textColorPrimaryDisableOnly" },
			{ "textColorHint", "?textColorHint" } };

	public final static String[][] inverseSmallTextAttrs = {
			{ "textColor", "?textColorPrimaryInverse" }, { "textSize", "14sp" }, };

	/**
	 * Identical to disableOnlyColorAttrsOther and disableOnlyTextColor.
	 */
	public final static String[][] disableOnlyColorAttrs = { {

	"textColor", "@android:color/primary_text_light_disable_only" }, };

	public final static String[][] disableOnlyColorAttrsOther = { { "textColor",
			"@android:color/primary_text_light_disable_only" }, };

	/**
	 * Both sliding tab tables use 28sp. This one adds shadowDx "0.0", shadowDy "1.0" and
	 * shadowRadius "5.0", all decimal strings.
	 */
	public final static String[][] slidingTabShadowAttrs = { {

	"textColor", "?android:attr/textColorTertiary" },
		{ "textSize", "28sp" },
		{ "shadowColor", "@android:color/sliding_tab_text_color_shadow" },
		{ "shadowDx", "0.0" }, { "shadowDy", "1.0" }, { "shadowRadius", "5.0" },

		};

	/**
	 * Color and size only, with no shadow rows.
	 */
	public final static String[][] slidingTabActiveAttrs = {
			{ "textColor", "@android:color/sliding_tab_text_color_active" },
			{ "textSize", "28sp" },
	};

	/**
	 * The rows of inverseHintTextAttrs, preceded by textStyle normal.
	 */
	public final static String[][] inverseNormalTextAttrs = {
			{ "textStyle", "normal" },
			{ "textColor", "?textColorPrimaryInverse" },
			{ "textColorHint", "?textColorHintInverse" }, };

	public final static String[][] mediumTextSizeAttrs = { {

	"textSize", "16sp" }, };

	/**
	 * 13sp, one step below the 14sp of secondaryTextAttrs.
	 */
	public final static String[][] smallInverseSecondaryAttrs = { {

	"textSize", "13sp" }, {

	"textColor", "?textColorSecondaryInverse" },

	};

	/**
	 * The same first three values as singleLineShadowTextAttrs, without the singleLine and shadow
	 * rows.
	 */
	public final static String[][] whiteBoldTextAttrs = { {

	"textColor", "#fff" }, { "textSize", "14sp" }, { "textStyle", "bold" } };

	// starts Preference items
	public final static String[][] preferenceLayoutAttrs = { {

	"layout", "@android:layout/preference" }, };

	/**
	 * enabled and shouldDisableView are separate rows, and both are "false".
	 */
	public final static String[][] preferenceInformationAttrs = { {

	"layout", "@android:layout/preference_information" }, { "enabled", "false" },
			{ "shouldDisableView", "false" }, };

	/**
	 * Category rows set selectable "false" and also carry shouldDisableView "false".
	 */
	public final static String[][] preferenceCategoryAttrs = { {

	"layout", "@android:layout/preference_category" },
			{ "shouldDisableView", "false" },
			{ "selectable", "false" },

	};

	/**
	 * Supplies a widget layout and nothing else.
	 */
	public final static String[][] checkBoxWidgetAttrs = { {

	"widgetLayout", "@android:layout/preference_widget_checkbox" }, };

	public final static String[][] emptyPreferenceAttrs = {

	};

	/**
	 * The button texts are the platform ok and cancel strings. widgetLayout preference_dialog is
	 * also used by ringtonePreferenceAttrs.
	 */
	public final static String[][] dialogPreferenceAttrs = {
			{ "positiveButtonText", "@android:string/ok" },
			{ "negativeButtonText", "@android:string/cancel" },
			{ "widgetLayout", "@android:layout/preference_dialog" },

	};

	/**
	 * Only the two button texts, yes and no, with no layout row.
	 */
	public final static String[][] yesNoButtonTextAttrs = {
			{ "positiveButtonText", "@android:string/yes" },
			{ "negativeButtonText", "@android:string/no" },

	};

	public final static String[][] editTextDialogAttrs = { {

	"dialogLayout", "@android:layout/preference_dialog_edittext" } };

	/**
	 * The boolean options are the strings "true", and ringtoneType is a plain keyword, not a
	 * reference.
	 */
	public final static String[][] ringtonePreferenceAttrs = { 
			{ "ringtoneType", "ringtone" }, 
			{ "showSilent", "true" }, 
			{ "showDefault", "true" },
			{ "widgetLayout", "@android:layout/preference_dialog" }, };

	/**
	 * Fixes the size at 71 by 52 dip along with the background. The six tables below each hold
	 * only a src row.
	 */
	public final static String[][] mediaButtonAttrs = { 
			{ "background", "@android:drawable/media_button_background" }, 
			{ "layout_width", "71dip" },
			{ "layout_height", "52dip" } };

	public final static String[][] mediaPreviousIconAttrs = { {

	"src", "@android:drawable/ic_media_previous" } };

	public final static String[][] mediaNextIconAttrs = { {

	"src", "@android:drawable/ic_media_next" } };

	public final static String[][] mediaPlayIconAttrs = { {

	"src", "@android:drawable/ic_media_play" } };

	public final static String[][] mediaFastForwardIconAttrs = { {

	"src", "@android:drawable/ic_media_ff" } };

	public final static String[][] mediaRewindIconAttrs = { {

	"src", "@android:drawable/ic_media_rew" } };

	public final static String[][] mediaPauseIconAttrs = { {

	"src", "@android:drawable/ic_media_pause" } };

	/**
	 * Left and right padding are equal at 15dip; no top or bottom padding is set.
	 */
	public final static String[][] bottomPaddedAttrs = { 
			{ "gravity", "bottom" }, 
			{ "paddingLeft", "15dip" },
			{ "paddingRight", "15dip" } };

	/**
	 * The paddings are uneven: 5dip top, 1dip bottom and 4dip on each side.
	 */
	public final static String[][] bottomBarAttrs = { 
			{ "paddingTop", "5dip" }, 
			{ "paddingLeft", "4dip" },
			{ "paddingRight", "4dip" }, 
			{ "paddingBottom", "1dip" }, 
			{ "background", "@android:drawable/bottom_bar" } };

}
