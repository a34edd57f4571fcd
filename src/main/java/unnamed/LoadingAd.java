package unnamed;

/**
 * Full-screen loading ads.
 */
public final class LoadingAd extends AdItem{

	/** Position of the ad */
	public int position;
	
	/** Display duration */
	public int duration;
	
	/** Id of the video */
	public int videoId;

	/** Full screen advertising content poster links */
	public String locationUrl;
	
	/** Icon image link */
	public String iconUrl;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// Prints the inherited name, statisticUrl, thirdClick, thirdSta and endTime; position is
		// not included.
		return "videoId=" + videoId + "\niconUrl=" + iconUrl + "\niconName="
				+ name + "\nstatistul=" + statisticUrl + "\nlocationUrl="
				+ locationUrl+"\nduration = " +duration
				+"\nthirdclick="+ thirdClick +"\nthirdsta="+ thirdSta +"\nendtime="+ endTime;
	}

}
