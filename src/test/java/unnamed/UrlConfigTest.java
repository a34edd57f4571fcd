/*
 * Checks that UrlConfig, after init with the application, builds each address from the host, a
 * path whose suffix nextSuffix changes, and a device part. Here nextSuffix moves from no suffix to
 * "1" and then to "2", returning true while a further candidate exists. reset goes back to the
 * paths with no suffix, so later getters again give the first candidate.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {
	@Test
	public void buildsEveryUrlWithSuffixAndDeviceTypeAndMovesThroughTheCandidates() {
		UrlConfig config = UrlConfig.getInstance();
		config.init(RuntimeEnvironment.getApplication());
		assertEquals("http://127.0.0.1/xml/cp_3.xml", config.getCpXmlUrl());
		assertEquals("http://127.0.0.1/xml/version_3.xml", config.getVersionXmlUrl());
		assertEquals("http://127.0.0.1/user/api", config.getUserHost());
		assertEquals("http://127.0.0.1/ad/api", config.getAdHost());
		assertTrue(config.nextSuffix());
		assertEquals("http://127.0.0.1/xml1/allchannel_3.xml", config.getAllChannelUrl());
		assertEquals("http://127.0.0.1/cms1/api", config.getCmsHost());
		assertTrue(config.nextSuffix());
		assertEquals("http://127.0.0.1/web2/about.html", config.getAboutUrl());
		// After "1" and "2" are used, a third call gives false.
		assertFalse(config.nextSuffix());
		config.reset();
		assertEquals("http://127.0.0.1/web/advice.html", config.getAdviceUrl());
		assertEquals("http://127.0.0.1/blog/api", config.getBlogHost());
	}
}
