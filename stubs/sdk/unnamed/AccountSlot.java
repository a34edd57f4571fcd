/*
 * Stand-in for the social sign-in SDK's account: the signed-in user of one platform.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class AccountSlot {
	public String uid;
	public String screenName;
	public String headUrl;
	public Drawable headDrawable;
	private final String fileName;

	AccountSlot(String fileName) {
		this.fileName = fileName;
	}

	/** The name of the head image's file in the app's files. */
	public String getFileName() {
		return fileName;
	}
}
