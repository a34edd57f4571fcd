/*
 * Carries no arguments, so a listener learns nothing about which item changed.
 */
package unnamed;

/**
 * Told by ReserveManager when a reservation or a cloud recording is added or cancelled.
 */
public interface ReserveListener {
	void onReserved();
}
