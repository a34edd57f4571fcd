package unnamed;

/**
 * Content advertising model.
 */
public final class ContentAd extends AdItem{



	/** content ads for advertising content poster link */
	public String locationUrl;


	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// Prints the inherited name under the label "content".
		return "videoIds=" + videoIds + "\ncontent="+ name + "\nstatistul=" + statisticUrl + "\nlocationUrl="
				+ locationUrl+"\nendtime="+ endTime;
	}
}
