/*
 * Exercises the HTTP layer against StandInServer, which setUp starts before each test:
 * NetworkManager (reached as app.getEpgLoader()), ApiClient and the request queue. Traffic is
 * measured by reading per-path hit counts before and after a call. The tests cover a POSTed API
 * call and its decoded reply, a POST that cannot be sent, a raw GET, the download queue's order
 * including a 404, and the image cache with its removal of files past their age.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import galmevel.player.camera.GalmevelApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

/** The app's HTTP layer against the stand-in server: the Base64 JSON calls, GETs, the download queue and the image cache. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
	private GalmevelApplication app;

	@Before
	public void setUp() {
		StandInServer.start();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void anApiCallIsPostedAsBase64JsonAndItsReplyDecoded() throws Exception {
		int calls = StandInServer.hits("getStorage");
		JSONObject reply = ApiClient.getStorage(4242, app.getEpgLoader());
		// getStorage for uid 4242 makes exactly one request. The decoded reply has CODE "SUCCESS"
		// and an empty myshow array.
		assertEquals(calls + 1, StandInServer.hits("getStorage"));
		assertEquals("SUCCESS", reply.getString("CODE"));
		assertEquals(0, reply.getJSONObject("DATA").getJSONArray("myshow").length());
	}

	@Test
	public void aPostThatCannotBeSentGivesAnEmptyReply() throws Exception {
		JSONObject call = new JSONObject().put("a", "getStorage").put("p", new org.json.JSONArray().put(1));
		// The request goes to port 9 on the loopback address. When the request cannot be sent,
		// dispatch returns an empty string rather than throwing.
		assertEquals("", app.getEpgLoader().dispatch(new NetworkRequest("http://127.0.0.1:9/api", NetworkManager.METHOD_POST), call, false));
	}

	@Test
	public void aRawGetThroughDispatchReturnsThePageAsItCame() throws Exception {
		String area = ApiClient.getArea(app.getEpgLoader());
		// getArea hands back the page as received, Base64 text. Decoding it gives the server's
		// area.json, trimmed.
		assertEquals(StandInServer.readData("infra/area.json").trim(), Base64Codec.decodeString(area));
	}

	@Test
	public void queuedDownloadsAnswerOneAfterAnotherAndAMissingFileGivesNoBytes() throws Exception {
		final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
		// One count per queued request; the test waits at most 20 seconds for all three answers.
		final CountDownLatch done = new CountDownLatch(3);
		DataCallback callback = new DataCallback() {
			@Override
			public void onData(NetworkRequest request, byte[] data, int status) {
				// Each answer is recorded as file name, status and byte count, or "-" when data is
				// null.
				answers.add(request.url.substring(request.url.lastIndexOf('/') + 1) + " " + status + " " + (data == null ? "-" : data.length));
				done.countDown();
			}
		};
		NetworkManager manager = app.getEpgLoader();
		assertTrue(manager.enqueue(new NetworkRequest(1, "http://127.0.0.1/image/splash.png", callback)));
		assertTrue(manager.enqueue(new NetworkRequest(1, "http://127.0.0.1/image/none.png", callback)));
		// This URL has spaces before and after it, yet it still fetches logo.png.
		assertTrue(manager.enqueue(new NetworkRequest(1, " http://127.0.0.1/image/logo.png ", callback)));
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Answers arrive in queue order. The missing file gives status 404 and null data, and each
		// image here is 79 bytes.
		assertEquals(List.of("splash.png 200 79", "none.png 404 -", "logo.png 200 79"), answers);
	}

	/** Shows the image in a view the way the adapters do, and waits until it is there. */
	private Drawable display(String url) throws Exception {
		ImageView view = new ImageView(app);
		// a view shows what is posted to it once it is in a window
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
		app.getRequestQueue().display(13, url, view, FileCacheManager.IMAGE_VIEW_TYPE_SOURCE, null);
		// Idles the main looper up to 1000 times, 10 ms apart (about 10 seconds), while the view
		// still shows the RecyclingDrawable placeholder.
		for (int i = 0; i < 1000 && view.getDrawable() instanceof RecyclingDrawable; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return view.getDrawable();
	}

	@Test
	public void aShownImageIsDownloadedOnceThenTakenFromTheCache() throws Exception {
		// the file index is the settings database, which MainActivity opens at the start
		app.getSettings().open(app);
		String url = "http://127.0.0.1/image/splash.png";
		int gets = StandInServer.hits("/image/splash.png");
		Drawable shown = display(url);
		assertNotNull(shown);
		assertFalse(shown instanceof RecyclingDrawable);
		// The first display downloads once and saves splash.png, 79 bytes, in the files folder.
		assertEquals(gets + 1, StandInServer.hits("/image/splash.png"));
		assertEquals(79, new File(app.getFilesDir(), "splash.png").length());
		// The second display is served from the cache, so the server's hit count does not change.
		assertFalse(display(url) instanceof RecyclingDrawable);
		assertEquals(gets + 1, StandInServer.hits("/image/splash.png"));
	}

	@Test
	public void aCachedFileOlderThanItsFolderAllowsIsDroppedWhenANewImageIsSaved() throws Exception {
		app.getSettings().open(app);
		File old = new File(app.getFilesDir(), "old_logo.png");
		assertTrue(old.createNewFile());
		// the files folder keeps images 15 days
		assertTrue(old.setLastModified(System.currentTimeMillis() - 16L * 24 * 3600 * 1000));
		final CountDownLatch done = new CountDownLatch(1);
		// Saving a newly downloaded image is what sweeps the folder. Afterwards the test expects
		// splash.png in place and old_logo.png gone.
		app.getRequestQueue().requestImages(13, "http://127.0.0.1/image/logo.png", new DrawableCallback() {
			@Override
			public void onDrawablesLoaded(int type, Object source, Drawable[] drawables) {
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertTrue(new File(app.getFilesDir(), "splash.png").isFile());
		assertFalse(old.exists());
	}
}
