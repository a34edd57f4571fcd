package unnamed;

/**
 * Video advertising model.
 *
 */
public final class VideoAdInfo extends AdItem {

	/** Video advertising content poster links */
	public String locationUrl;

	/** Icon image link */
	public String iconUrl;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// Uses the inherited videoIds list and endTime; nothing here sets the URLs, so they may
		// print as null.
		return "videoIds=" + videoIds + "\niconUrl=" + iconUrl + "\niconName="
				+ name + "\nstatistul=" + statisticUrl + "\nlocationUrl="
				+ locationUrl+"\nendtime="+ endTime;
	}
}
