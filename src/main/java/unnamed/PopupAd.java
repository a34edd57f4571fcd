package unnamed;

/**
 * The bounce frame advertising model.
 */
public final class PopupAd extends AdItem{

	/** Ad id	 */
	public int id;

	/** Ad type	 */
	public int type;

	/** top pop-up picture link */
	public String adUrl;
	
	/** advertising show frequency, single number show	 */
	public int frequencyMaxSize;

	/** advertising show frequency time	 */
	public long frequencyTime;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// Same layout as FloatingAd, but without a location URL.
		return "id=" + id + "\ntype = "+ type +"\nAdUrl=" + adUrl + "\nAdName="
				+ name + "\nmFrequencyMaxSize=" + frequencyMaxSize+"\nmFrequencyTime="+ frequencyTime +"\nmEndTime="+ endTime;
	}
}
