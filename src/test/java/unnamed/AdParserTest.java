/*
 * Calls AdParser's static methods with the application and its EPG loader against StandInServer.
 * getAdItem builds an ImageAd for a VideoInfo chosen by its index, and throws AdException when the
 * host has no ad for that video. appendVideoId adds a videoid parameter, joined with & when the
 * URL already has a query and with ? otherwise.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import galmevel.player.camera.GalmevelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

/** The ad host's replies as AdParser reads them. */
@RunWith(RobolectricTestRunner.class)
public class AdParserTest {
	private GalmevelApplication app;

	@Before
	public void setUp() {
		StandInServer.start();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void aTelephoneImageAdTakesItsNameFromTheIconAndItsNumberFromItsPage() throws Exception {
		VideoInfo video = new VideoInfo();
		// Index 3 is a video the ad host answers for; index 99, tried below, is one it has no ad
		// for.
		video.index = 3;
		ImageAd ad = AdParser.getAdItem(video, app, app.getEpgLoader());
		assertEquals(9, ad.position);
		assertEquals("adimage_tel", ad.type);
		assertEquals(1, ad.buyType);
		assertEquals("image1.png", ad.name);
		assertEquals("10086", ad.phoneNum);
		// The telephone ad carries a phone number but no messageDef.
		assertNull(ad.messageDef);
		assertEquals(8, ad.duration);
		assertEquals("http://127.0.0.1/ad/third?e=show", ad.thirdSta);
		video.index = 99;
		assertThrows("no ad for the video", AdException.class, () -> AdParser.getAdItem(video, app, app.getEpgLoader()));
	}

	@Test
	public void theVideoIdIsAppendedToAQueryOrStartsOne() {
		String withQuery = AdParser.appendVideoId("http://h/p?a=1", 7, app);
		assertTrue(withQuery.startsWith("http://h/p?a=1&"));
		// Splitting on ? with limit -1 keeps empty pieces and gives one more piece than there are
		// question marks, so this asserts there is exactly one.
		assertEquals(1, withQuery.split("\\?", -1).length - 1);
		assertTrue(withQuery.contains("videoid=7"));
		String plain = AdParser.appendVideoId("http://h/p", 7, app);
		// With no query in the URL, the parameter starts one.
		assertTrue(plain.startsWith("http://h/p?"));
		assertTrue(plain.contains("videoid=7"));
	}
}
