/*
 * Mutable record of one recording job: timing, path, size, retries, error, priority and a state
 * drawn from the four STATUS constants.
 */
package unnamed;

public final class RecordInfo {

	/**
	 * @see #state
	 **/
	public static final int STATUS_COMINGRECODE = 0;
	public static final int STATUS_RECORDING = 1;
	public static final int STATUS_AREADYRECORD = 2;
	public static final int STATUS_RECORDFAILED = 3;

	public int id;

	public long updateTime;

	public int type;

	public String checksum;

	public String name;

	public int state;

	public long endTime;

	public long startTime;

	public String path;

	public long size;

	public int retryCount;

	public String errorMessage;

	public boolean finished;

	public int priority;

	@Override
	public final String toString() {
		// Prints only the name, type, start and end times and finished flag; the other fields are
		// omitted.
		return name + " " + type + "  " + startTime + " " + endTime + " "
				+ finished;
	}
}
