/*
 * Tag on a header frame that holds its row, its item, and an index that starts at -1.
 */
package unnamed;

public final class FlowItemTag {
	public int position;
	public int index;
	public Object item;
	
	public FlowItemTag(int pos, Object item) {
		position = pos;
		index = -1;
		this.item = item;
	}
}
