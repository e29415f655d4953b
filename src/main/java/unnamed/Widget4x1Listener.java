/*
 * A single no-argument callback implemented by whoever shows the 4x1 widget.
 */
package unnamed;

/**
 * Told when WidgetManager applies another 4x1 widget package.
 */
public interface Widget4x1Listener {
	void refreshWidgetMain();
}
