/*
 * Holder for dimensions, length, source and label, each -1 or null until set.
 */
package unnamed;

public final class Record {
	public int width = -1;
	public int height = -1;
	public long length = -1;
	public String source = null;
	public String label = null;
}
