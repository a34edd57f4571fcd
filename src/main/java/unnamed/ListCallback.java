/*
 * Single-method callback that receives a loaded list of untyped items.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
	void onList(ArrayList list);
}
