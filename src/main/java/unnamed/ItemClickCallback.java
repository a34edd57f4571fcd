/*
 * Callback for a flow list click, given the item, its row and its column index.
 */
package unnamed;

public interface ItemClickCallback {
	public void onItemClick(Object tag, int position, int index);
}
