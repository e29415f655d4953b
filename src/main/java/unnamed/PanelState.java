/*
 * Lists the states that the panel's touch, gesture and slide handlers set and test.
 */
package unnamed;

public enum PanelState {
	ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
}
