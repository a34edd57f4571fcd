package unnamed;

import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Image advertising model.
 */
public final class ImageAd extends AdItem{

	/** position of the ad */
	public int position;

	/** ad type */
	public String type;

	/** icon image link */
	public String iconUrl;

	/** icon image */
	public Drawable icon;

	/** icon image data */
	public InputStream stream;

	/** zoom of the image */
	public double zoom;

	/** content poster link */
	public String location;

	/** show time */
	public long showTime;

	/** display duration */
	public int duration;

    /** Buy Type   0: 无 1: 电话广告  2：短信广告  */
    public int buyType;

    /** phone number */
    public String phoneNum;
    
    /** message def */
    public String messageDef;

	/**
	 * String representation of the ad.
	 */
	@Override
	public final String toString() {

		// Also lists buyType, phoneNum and messageDef; icon and stream are left out of
		// the text.
		return "position=" + position + " type=" + type + " icon_url="
				+ iconUrl + " zoom=" + zoom + "\nlocation=" + location
				+ " show_time=" + showTime + " duration=" + duration+" BuyType = "+buyType+" mPhoneNum = "+phoneNum+" mMessageDef = "+messageDef;
	}
}
