/*
 * Keeps one default string per theme attribute: colours, style references, dimensions and an
 * alpha, all held as text to be parsed by whatever resolves them.
 */
package unnamed;

/**
 * Values of the theme attributes that "?name" and "?android:attr/name" references resolve to,
 * looked up by field name through reflection. The field names must stay equal to the attribute
 * names.
 */
public class AttrNames {
	/**
	 * Colours use eight hex digits with the alpha byte first, so a leading ff means fully opaque.
	 */
	public static String textColorPrimary = "#ffffffff";
	public static String textColorPrimaryInverse = "#ff000000";
	public static String textColorPrimaryDisableOnly = "#ffffffff";
	public static String textColorSecondary = "#ffbebebe";
	public static String textColorSecondaryInverse = "#ff323232";
	public static String textColorTertiary = "#ff808080";
	public static String textColorHint = "#ff808080";
	public static String textColorHintInverse = "#ff808080";
	public static String colorBackgroundCacheHint = "#ff000000";
	public static String textAppearance = "@style/textAppearance";
	public static String textAppearanceSmall = "@style/textAppearanceSmall";
	public static String textAppearanceSmallInverse = "@style/textAppearanceSmallInverse";
	public static String textAppearanceMediumInverse = "@style/textAppearanceMediumInverse";
	/**
	 * Dimensions carry a dip unit suffix, while disabledAlpha is a plain decimal fraction.
	 */
	public static String expandableListPreferredItemIndicatorLeft = "3dip";
	public static String expandableListPreferredItemIndicatorRight = "33dip";
	public static String disabledAlpha = "0.5";
}
