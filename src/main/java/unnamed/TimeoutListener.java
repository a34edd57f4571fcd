/*
 * No-argument callback, so the listener is not told which countdown expired.
 */
package unnamed;

/** Told when a Countdown runs out. */
public interface TimeoutListener {
	void onTimeout();
}
