/*
 * Loads start-up data in two network steps through the shared loader. start requests the version
 * XML, and onData parses it. On the UI thread it then calls the activity's startRendering when a
 * newer version is found, or falls through to stop, which dismisses any open popup and requests
 * the CP list. The CP bytes then go to the activity on the UI thread. Responses are told apart by
 * identity against the two stored requests.
 */
package unnamed;

import android.util.Xml;
import android.widget.PopupWindow;

import galmevel.player.camera.MainActivity;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * The start-up loader behind the cover: it fetches the version XML, offers a newer version, then
 * fetches the CP list and hands it to MainActivity. The version XML is one element version with
 * the attributes name (the version name) and force (1 when the update is compulsory).
 */
public final class MenuHelper implements DataCallback {
	/**
	 * Public and not set by the constructor, so it must be assigned before start or stop runs.
	 */
	public NetworkManager epgLoader;
	public MainActivity activity;
	public PopupWindow popup;
	NetworkRequest versionRequest;
	NetworkRequest cpRequest;

	public MenuHelper(MainActivity activity) {
		this.activity = activity;
	}

	public final void start() {
		activity.setProgressText("2/4");
		versionRequest = new NetworkRequest(0, UrlConfig.getInstance().getVersionXmlUrl(), this);
		epgLoader.enqueue(versionRequest);
	}

	/** The update offer is over (declined, or none): the CP list is loaded next. */
	public final void stop() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		activity.setProgressText("3/4");
		cpRequest = new NetworkRequest(0, UrlConfig.getInstance().getCpXmlUrl(), this);
		epgLoader.enqueue(cpRequest);
	}

	@Override
	public final void onData(NetworkRequest request, byte[] data, int errId) {
		if (request == versionRequest) {
			// The XML is parsed on the thread that delivered the data; only the boolean result is
			// carried into the posted Runnable.
			final boolean offer = readVersion(data);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (offer) {
						activity.startRendering();
					} else {
						stop();
					}
				}
			});
		} else if (request == cpRequest) {
			// The bytes are passed on as they came, null included; errId is not looked at.
			final byte[] cpList = data;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.onCpListLoaded(cpList);
				}
			});
		}
	}

	/** Stores the version on offer; true when it is newer than the installed one. */
	final boolean readVersion(byte[] data) {
		if (data == null) {
			return false;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(data), "UTF-8");
			parser.nextTag();
			String version = parser.getAttributeValue(null, "name");
			HomeConfig info = activity.getGalmevelApp().getDeviceInfo();
			// Also false when the name attribute is missing; a part that is not a number makes
			// compareVersions throw, and the catch below returns false.
			if (version == null || compareVersions(version, info.pageUrl) <= 0) {
				return false;
			}
			info.version = version;
			CloudSync.getInstance().session.updateCount = "1".equals(parser.getAttributeValue(null, "force")) ? 1 : 0;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Compares dotted version names number by number; a missing part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Example: "1.10" against "1.9" ties on 1, then 10 beats 9 and the result is 1; "2"
			// against "2.0" pads the shorter with 0 and returns 0.
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
