/*
 * Builds the About WebPageView on a started MainActivity and drives its CustomWebView through
 * Robolectric's shadow. The WebViewClient's callbacks show the page once it has loaded and turn
 * tel, mailto and sms links into started intents. The download listener fetches a file from
 * StandInServer under a progress notice, which is then replaced by a finished one. page walks the
 * view tree to find the web view by the URL it last loaded, which also checks that the user suffix
 * was appended.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.StandInServer;

/** About and Feedback: the page with the user's suffix, its links to other apps, its downloads to their end. */
@RunWith(RobolectricTestRunner.class)
public class WebPageViewTest {

	/**
	 * Searches depth first. A view that is not a ViewGroup ends the loop at once through the
	 * instanceof test in its condition; null means no web view last loaded url.
	 */
	private static CustomWebView page(View root, String url) {
		if (root instanceof CustomWebView && url.equals(shadowOf((CustomWebView) root).getLastLoadedUrl())) {
			return (CustomWebView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			CustomWebView found = page(((ViewGroup) root).getChildAt(i), url);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aboutLoadsOnceWithTheUserSuffixItsLinksOpenAppsAndItsDownloadEnds() throws Exception {
		MainActivity activity = AppStart.start().get();
		// the About page as the settings panel makes and shows it, shown twice
		WebPageView about = new WebPageView(activity, activity, UrlConfig.getInstance().getAboutUrl());
		// The expected URL is the About address with userid, username and deviceid segments
		// appended, with 0 for the user id and name.
		String url = UrlConfig.getInstance().getAboutUrl() + "/userid/0/username/0/deviceid/"
				+ activity.getString(R.string.deviceType);
		// The page is shown and refreshed twice, as the settings panel may do; afterwards one web
		// view must still have url as its last load.
		for (int i = 0; i < 2; i++) {
			about.setVisible(true);
			about.refresh();
		}
		CustomWebView web = page(about.getView(), url);
		assertTrue("loaded " + url, web != null);
		// The web view stays GONE until onPageFinished, which the test calls by hand because
		// Robolectric loads no real page.
		assertEquals(View.GONE, web.getVisibility());
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());

		// Each link returns true, meaning the client handled it by starting an activity rather
		// than loading it in the page.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008000000"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com?subject=Hi"));
		assertArrayEquals(new String[] { "help@example.com" }, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086?body=%E4%BD%A0%E5%A5%BD"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		// The query is cut from the intent's data, and the body is percent-decoded into sms_body.
		assertEquals("sms:10086", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));
		// a body with a bare percent sign still opens the messaging app
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086?body=50%"));
		assertEquals("sms:10086", shadowOf(activity).getNextStartedActivity().getDataString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// the file is held back until the progress notice is seen
		CountDownLatch held = new CountDownLatch(1);
		// The handler waits on held for up to 20 seconds, then returns the file's bytes, or null
		// if the wait ran out.
		StandInServer.page("/web/files/held/", (path, q, body) -> held.await(20, TimeUnit.SECONDS)
				? Files.readAllBytes(StandInServer.data("columns/guide.txt")) : null);
		shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/web/files/held/guide.txt", null, null, "text/plain", 0);
		// While the file is held back, only the progress notice exists.
		assertEquals(1, shadowOf(notices).size());
		held.countDown();
		// fetched from the stand-in: the progress notice gives way to the finished one, which opens the file
		String done = activity.getString(R.string.notificationLabel_download_finish);
		// The download is done when a single notice is left and both the toast and that notice's
		// ticker show the finished text.
		AppStart.waitFor(() -> shadowOf(notices).size() == 1 && done.equals(ShadowToast.getTextOfLatestToast())
				&& done.equals(shadowOf(notices).getAllNotifications().get(0).tickerText));
		File file = new File(CustomWebView.getDownloadDir(), "guide.txt");
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(StandInServer.data("columns/guide.txt")), Files.readAllBytes(file.toPath()));
		// The finished notice's intent opens the saved file as text/plain with ACTION_VIEW.
		Intent open = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("text/plain", open.getType());
	}
}
