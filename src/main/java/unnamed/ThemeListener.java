/*
 * Callback with a single no-argument method, onThemeChanged, for implementers.
 */
package unnamed;

/**
 * Told when WidgetManager applies another theme.
 */
public interface ThemeListener {
	void onThemeChanged();
}
