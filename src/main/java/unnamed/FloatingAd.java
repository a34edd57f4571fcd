package unnamed;

/**
 * Floating layer advertising model.
 */
public final class FloatingAd extends AdItem{

	/** Ad id	 */
	public int id;

	/** Ad type	 */
	public int type;

	/** picture link */
	public String adUrl;

	/** advertising content poster links	 */
	public String adLocationUrl;

	/** base URL and HTML of a float ad drawn as a page (the servers send neither yet) */
	public String text;
	public String html;

	/** seconds reported as shown when no showing was timed */
	public int duration;

	/** advertising show frequency, single number show	 */
	public int frequencyMaxSize;

	/** advertising show frequency time	 */
	public long frequencyTime;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// frequencyMaxSize and frequencyTime come from the "count:time" FREQUENCY value; endTime
		// is an absolute millisecond timestamp.
		return "id=" + id + "\ntype = "+ type +"\nAdUrl=" + adUrl + "\nAdName="
				+ name + "\nAdLocationUrl=" + adLocationUrl+"\nmFrequencyMaxSize=" + frequencyMaxSize+"\nmFrequencyTime="+ frequencyTime +"\nmEndTime="+ endTime;
	}
}
