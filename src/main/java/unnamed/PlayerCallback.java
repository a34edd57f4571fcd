/*
 * A single no-argument callback used when the guide closes; nothing is passed in.
 */
package unnamed;

/** Told when the camera page's guide is closed. */
public interface PlayerCallback {
	void onClose();
}
