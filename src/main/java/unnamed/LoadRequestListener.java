/*
 * Implemented by whoever loads EPG data; the int picks which list.
 */
package unnamed;

/**
 * Asked to load the EPG of a list type.
 */
interface LoadRequestListener {
	void onLoadRequest(int taskType);
}
