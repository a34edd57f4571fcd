/*
 * Implementers react in onDown; the call carries no touch details.
 */
package unnamed;

/** Told when the gallery is touched down. */
public interface AnimationCallback {
	void onDown();
}
