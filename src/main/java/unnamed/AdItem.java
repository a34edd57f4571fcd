package unnamed;

/**
 * Fields common to every ad kind: the cached image's file name, the stat and third-party
 * tracking URLs, the PARAMS sent with each stat, the video ids it runs on and its expiry time
 * (absolute, in ms).
 */
public class AdItem {

	/** file name of the cached image, also the icon sent with each stat */
	public String name;

	/** our own stat host; adhit and adexposure are sent to it */
	public String statisticUrl;

	/** third-party click tracking URL */
	public String thirdClick;

	/** third-party exposure tracking URL */
	public String thirdSta;

	/** third-party API that receives params by POST on a click or an exposure */
	public String thirdApiUrl;

	/** parameters sent with the stats */
	public String params;

	/** ids of the videos the ad runs on */
	public String videoIds;

	/** expiry time in ms */
	public long endTime;

	/** seconds the ad was seen, sent with the exposure stat */
	public int playSeconds;
}
