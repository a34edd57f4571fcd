/*
 * Tree node of catalogue items, where children holds child nodes and parent links upward; both
 * links are set by callers.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryNode extends BaseItem implements Serializable {
	
	public ArrayList children = new ArrayList();
	public CategoryNode parent;

	@Override
	public final String toString() {
		
		if (children != null && children.size() > 0) {
			final StringBuffer buf = new StringBuffer();
			buf.append(" ,children={");
			for (int i = 0; i < children.size(); i++) {
				if (i != 0) {
					buf.append(",");
				}
				// Children are cast to CategoryNode, so an element of any other type throws
				// ClassCastException.
				final CategoryNode child = (CategoryNode) children.get(i);
				buf.append(child.toString());
			}
			buf.append("}").toString();
		}
		
		// The output nests the BaseItem form, itself prefixed by the class name, inside a second
		// class-name wrapper, followed by the children list's own text.
		return getClass().getName() + "{" + super.toString() + children
				+ "}";
	}
}
