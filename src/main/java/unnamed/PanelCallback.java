/*
 * A single no-argument callback; no fragment or result is passed to it.
 */
package unnamed;

/** Told when the content page closes its last fragment. */
public interface PanelCallback {
	void onFinish();
}
