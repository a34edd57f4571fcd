/*
 * Checks two rules the start-up loader relies on. MenuHelper.compareVersions orders dotted version
 * strings part by part as numbers. AppConfig.parse turns config XML bytes into a list of
 * ProgrammeInfo entries and stores the root's attributes on the config object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the start-up loader rests on: which version is newer, and what a CP list gives. */
@RunWith(RobolectricTestRunner.class)
public class MenuHelperTest {

	@Test
	public void versionsCompareNumberByNumber() {
		// "1.10" is newer than "1.9" because 10 > 9 numerically. "1.0" equals "1", so a missing
		// part matches a zero. Any version counts as newer than null.
		assertTrue(MenuHelper.compareVersions("1.10", "1.9") > 0);
		assertTrue(MenuHelper.compareVersions("0.9", "1.0") < 0);
		assertEquals(0, MenuHelper.compareVersions("1.0", "1"));
		assertTrue(MenuHelper.compareVersions("1.0.1", null) > 0);
	}

	@Test
	public void aCpListGivesItsCpsAndSettingsAndBadDataWhatWasReadSoFar() {
		AppConfig config = new AppConfig();
		// The XML has no closing config tag, yet both cp entries come back, so a parse error keeps
		// the entries read before it.
		String xml = "<config primary=\"p\" secondary=\"s\" splash=\"http://h/splash.png\">"
				+ "<cp id=\"7\" name=\"seven\" logo=\"http://h/7.png\" url=\"http://h/7.xml\"/>"
				+ "<cp id=\"8\" name=\"eight\"/>";
		ArrayList list = config.parse(xml.getBytes(StandardCharsets.UTF_8));
		assertEquals(2, list.size());
		ProgrammeInfo first = (ProgrammeInfo) list.get(0);
		// The cp id becomes position, name becomes title and logo becomes subtitle. The root
		// attributes land in secondary and splashUrl.
		assertEquals(7, first.position);
		assertEquals("seven", first.title);
		assertEquals("http://h/7.png", first.subtitle);
		assertEquals("s", config.secondary);
		assertEquals("http://h/splash.png", config.splashUrl);
		// Null input and text that is not XML both give an empty list, not null.
		assertEquals(0, config.parse(null).size());
		assertEquals(0, config.parse("not xml".getBytes(StandardCharsets.UTF_8)).size());
	}
}
