/*
 * Holder pairing a raw list of items with a timestamp that starts at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class Batch {
	public ArrayList items = new ArrayList();
	public long timestamp = 0;
}
