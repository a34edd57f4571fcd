/*
 * Passed as one object to a fetch that appends both times in place, for the caller to read
 * afterwards.
 */
package unnamed;

/**
 * The times (ms, as text) that come with the all-channel EPG: when it was made and the server's
 * current time. Filled by CloudSync.fetchEpgInfo.
 */
public final class EpgTimes {
	public final StringBuffer startTime = new StringBuffer();
	public final StringBuffer currentTime = new StringBuffer();
}
