package unnamed;

/**
 * Third-party data model of advertising.
 *
 */
public final class ThirdPlatform {

	/**
	 * Filled from the key of a THIRDS entry in AdParser.parseThirds.
	 */
	public String cpId;

	/**
	 * Filled from the string value stored under that key.
	 */
	public String adPlatform;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		return "AdThirdPlatform mCPId=" + cpId + "  mAdPlatform=" + adPlatform;
	}
}
