/*
 * Holder for a typed array of longs and its size, where -1 and null mean unset.
 */
package unnamed;

public final class RawData {
	public int type = -1;
	public long[] data = null;
	public int size = -1;
	
	public static final int RAW_DATA_LEN_NUM_OF_BYTES = 8;
}
