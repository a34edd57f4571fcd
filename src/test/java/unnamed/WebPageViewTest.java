package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import galmevel.customWidget.CustomWebView;
import galmevel.fragments.MainScreen;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** About and Feedback: the page with the user's suffix, its links to other apps, its downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebPageViewTest {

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
	public void aboutLoadsOnceWithTheUserSuffixItsLinksOpenAppsAndItsDownloadStarts() {
		MainActivity activity = MainScreen.start();
		// the About page as the settings panel makes and shows it, shown twice
		WebPageView about = new WebPageView(activity, activity, UrlConfig.getInstance().getAboutUrl());
		String url = UrlConfig.getInstance().getAboutUrl() + "/userid/0/username/0/deviceid/"
				+ activity.getString(R.string.deviceType);
		for (int i = 0; i < 2; i++) {
			about.setVisible(true);
			about.refresh();
		}
		CustomWebView web = page(about.getView(), url);
		assertTrue("loaded " + url, web != null);
		assertEquals(View.GONE, web.getVisibility());
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());

		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008000000"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(client.shouldOverrideUrlLoading(web, "sms:10086?body=%E4%BD%A0%E5%A5%BD"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("sms:10086", sms.getDataString());
		assertEquals("你好", sms.getStringExtra("sms_body"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/web/files/guide.txt", null, null, "text/plain", 0);
		assertEquals(1, shadowOf(notices).size());
	}
}
