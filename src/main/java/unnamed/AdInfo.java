package unnamed;

/**
 * HTML float ad (FloatAdTask); its image form, url, is cached as type 6.
 */
public final class AdInfo extends AdItem {

	/** page of the ad, shown in the info overlay */
	public String text;

	/** image link */
	public String url;

	/** seconds after the play starts before it shows */
	public int delay;

	/** seconds it stays up; 0 keeps it up, a negative value means 10 */
	public int showSeconds;

	/** advertising show frequency, single number show */
	public int frequencyMaxSize;

	/** advertising show frequency time */
	public long frequencyTime;
}
