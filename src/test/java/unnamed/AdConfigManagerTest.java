/*
 * Starts the app through AppStart so that the AdConfigManager singleton is filled from the
 * "getallads" reply. The tests then query it by platform key and video index. The first test reads
 * the loading, logo, content and float entries for video 3 and checks that clear empties the
 * catalogue. The second calls isAdEnabled repeatedly to count showings against each ad's frequency
 * limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandInServer;

/** The ad catalogue: filled from the ad host at start, then asked by the controllers. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

	@Test
	public void startFillsTheCatalogueThatPicksSourcesAndAds() {
		int fetched = StandInServer.hits("getallads");
		AppStart.start();
		AdConfigManager ads = AdConfigManager.getInstance();
		// The counter is read before start, so a larger value shows that start made the fetch.
		assertTrue(StandInServer.hits("getallads") > fetched);
		assertEquals("GALMEVEL", ads.getAdPlatform("1"));
		assertEquals("RLM", ads.getAdPlatform("2"));
		assertNull(ads.getAdPlatform("999999"));
		LoadingAd loading = ads.getLoadingAd(3);
		assertEquals("http://127.0.0.1/ad/page/loading.html", loading.locationUrl);
		assertEquals("loading.png", loading.name);
		assertEquals(5, loading.duration);
		assertTrue(loading.endTime > System.currentTimeMillis());
		assertEquals("http://127.0.0.1/ad/stat", loading.statisticUrl);
		assertEquals("http://127.0.0.1/ad/img/logo.png", ads.getLogoAdInfo(3).iconUrl);
		assertNull("the ads run on video 3 only", ads.getLogoAdInfo(1));
		assertEquals("adid=title1", ads.getContentAd(3).params);
		assertEquals("http://127.0.0.1/ad/img/float.png", ads.getAd(3, "GALMEVEL").adUrl);
		// clear empties the shared instance, so even a key that resolved before now returns null.
		ads.clear();
		assertNull(ads.getAdPlatform("1"));
	}

	@Test
	public void aFloatAdShowsAtMostItsFrequencyCountInItsWindow() {
		AppStart.start();
		AdConfigManager ads = AdConfigManager.getInstance();
		// FREQUENCY "3:600": three showings in ten minutes
		assertTrue(ads.isAdEnabled(null, 3));
		assertTrue(ads.isAdEnabled(null, 3));
		assertTrue(ads.isAdEnabled(null, 3));
		assertFalse(ads.isAdEnabled(null, 3));
		// an ad kept from the RLM server is counted on its own channel
		FloatingAd rlm = new FloatingAd();
		rlm.id = 4;
		rlm.name = "rlm.png";
		// A limit of 1 over 600 s allows a single showing, so the second isAdEnabled call below
		// returns false.
		rlm.frequencyMaxSize = 1;
		rlm.frequencyTime = 600;
		ads.saveAd(rlm);
		assertEquals("rlm.png", ads.getAd(4, "GALMEVEL").name);
		assertTrue(ads.isAdEnabled(null, 4));
		assertFalse(ads.isAdEnabled(null, 4));
	}
}
