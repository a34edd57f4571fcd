package unnamed;

import android.content.Context;

/**
 * Builds the address the ad overlay opens for an image ad: the ad's page with the playing video's
 * id added as the "videoid" parameter, as the ad server's other requests carry it.
 */
public final class OverlayTextHelper {

	private OverlayTextHelper() {
	}

	public static String appendVideoId(String url, int videoId, Context context) {
		return url + (url.indexOf('?') == -1 ? "?" : "&") + "videoid=" + videoId;
	}
}
