/*
 * Holder for a selected index, a flag and items; toString uses Object's default form.
 */
package unnamed;

import java.util.ArrayList;

public final class Selection {
	public int index = -1;
	public boolean selected = false;
	public ArrayList items = new ArrayList();
	
	@Override
	public final String toString() {
		return super.toString();
	}
}
