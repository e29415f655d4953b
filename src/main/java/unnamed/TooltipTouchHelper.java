/*
 * Final class with only a private constructor, so no instance exists.
 */
package unnamed;

/**
 * Marker type of the second TooltipGestureListener constructor parameter, which is always null.
 */
public final class TooltipTouchHelper {
	private TooltipTouchHelper() {
	}
}
