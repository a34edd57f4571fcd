/*
 * Titled group of items with a key and index, unset as null and -1.
 */
package unnamed;

import java.util.ArrayList;

public final class UrlGroup {
	public String title;
	
	public ArrayList items = new ArrayList();
	
	public String key = null;
	public int index = -1;
}
