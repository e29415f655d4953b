/*
 * Declares one no-argument refresh callback that implementers supply.
 */
package unnamed;

public interface Refreshable {
	void refresh();
}
