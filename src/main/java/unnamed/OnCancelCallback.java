/*
 * A single no-argument method; nothing about the pop-up's state is passed in.
 */
package unnamed;

/** Told when the login pop-up is given up; true when the cancel was consumed. */
public interface OnCancelCallback {
	boolean onCancel();
}
