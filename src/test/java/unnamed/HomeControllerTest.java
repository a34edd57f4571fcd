/*
 * Drives the home page of a started MainActivity against StandInServer. Each test waits for the CP
 * bar to hold four entries and the channel gallery to fill, then taps CPs and entries and checks
 * three things: what the page shows, which requests reach the server and what DbOperator stores.
 * Before start, a local CP list is written into the cache so the page finds it as an earlier run's
 * reply. The favourites test presses the button twice and checks that the channel's row appears
 * and then goes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stub.StandInServer;

/** The home page from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

	/**
	 * Index in cpItems of the CP whose position equals the id, or -1; the CP gallery is tapped by
	 * this index.
	 */
	private static int cpIndex(HomeController home, int id) {
		for (int i = 0; i < home.cpItems.size(); i++) {
			if (((ProgrammeInfo) home.cpItems.get(i)).position == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Calls the click listener directly with a null view and the position as id, so it works on
	 * entries not laid out on screen.
	 */
	private static void tap(CustomGallery gallery, int position) {
		CustomGallery.getOnItemClickListener(gallery).onItemClick(gallery, null, position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabShowsCpsChannelsNowNextNoticesAndTheLocalCp() throws Exception {
		// the local CP list of an earlier run, as CloudSync caches the server's reply
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "localCP888888").toPath(),
				("{\"CODE\":\"SUCCESS\",\"DATA\":{\"version\":1,\"videolist\":[{\"videoid\":101,\"videoname\":\"北京新闻\","
						+ "\"imageurl\":\"\",\"type\":1,\"urlstatus\":\"1\",\"price\":0,\"shareImageurl\":\"\",\"cpid\":888888,\"cpname\":\"本地\"}]}}")
						.getBytes(StandardCharsets.UTF_8));
		MainActivity activity = AppStart.start().get();
		activity.findViewById(R.id.layout_btn_home).performClick();
		HomeController home = MainActivity.getGridView(activity);
		assertEquals(View.VISIBLE, home.getView().getVisibility());
		// Four CPs with the cached local one, and at least one channel shown.
		AppStart.waitFor(() -> home.cpItems.size() == 4 && home.channelItems.size() > 0);

		// the first notice scrolls in the notice line
		AppStart.waitFor(() -> home.noticeText.getText().length() > 0);
		assertEquals("欢迎使用，本周新增湖南卫视高清频道。", home.noticeText.getText().toString());

		// choosing a CP fills the gallery from the network, with name and now/next
		int listHits = StandInServer.hits("/xml/cnl_list_1.xml");
		AppStart.tap(home.cpGallery, cpIndex(home, 1));
		AppStart.waitFor(() -> home.getCurrentCpId() == 1 && home.channelItems.size() == 2);
		// Exactly one request for CP 1's list.
		assertEquals(listHits + 1, StandInServer.hits("/xml/cnl_list_1.xml"));
		// Now/next data must be loaded before the row is built, or the marks below would be
		// missing.
		AppStart.waitFor(() -> home.jsonRef != null && home.jsonRef.get() != null);
		View row = home.channelAdapter.getView(0, null, home.channelGallery);
		assertEquals("CCTV-1 综合", text(row, R.id.toptext));
		// The line above the name starts with "▶" and the one below with "▷".
		assertTrue(text(row, R.id.upertext).startsWith("▶"));
		assertTrue(text(row, R.id.downtext).startsWith("▷"));

		// coming back to the CP reads its cached list: no second request
		AppStart.tap(home.cpGallery, cpIndex(home, 2));
		AppStart.waitFor(() -> home.getCurrentCpId() == 2 && home.channelItems.size() == 2);

		// a collection entry opens the panel of its channels, read from its tag URL
		tap(home.channelGallery, 1);
		AppStart.waitFor(() -> home.detailPanel != null && home.detailPanel.channels.size() == 1);
		assertEquals("卫视精选", home.detailPanel.titleView.getText().toString());
		// The panel hides the home view, and clicking its first child shows it again.
		assertEquals(View.GONE, home.homeView.getVisibility());
		home.detailPanel.view.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, home.homeView.getVisibility());
		AppStart.tap(home.cpGallery, cpIndex(home, 1));
		AppStart.waitFor(() -> home.getCurrentCpId() == 1 && home.channelItems.size() == 2);
		// Back on CP 1, the count is still one more than the baseline.
		assertEquals(listHits + 1, StandInServer.hits("/xml/cnl_list_1.xml"));

		// the cached local CP is first in the bar; its later refresh adds no second one
		assertEquals(0, cpIndex(home, HomeController.LOCAL_CP_ID));
		int localHits = StandInServer.hits("getLocalVideoList");
		// Moves the simulated clock 26 s on, so the page's timed refresh of the local list falls
		// due.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(26));
		// Waits until firstRun clears or the bar's size changes, either sign that the refresh ran.
		AppStart.waitFor(() -> !home.firstRun || home.cpItems.size() != 4);
		assertTrue(StandInServer.hits("getLocalVideoList") > localHits);
		// Still four entries: the refreshed local CP took its old place.
		assertEquals(4, home.cpItems.size());
	}

	@Test
	public void theFavouriteButtonAddsAndRemovesTheChannelShown() {
		MainActivity activity = AppStart.start().get();
		activity.findViewById(R.id.layout_btn_home).performClick();
		HomeController home = MainActivity.getGridView(activity);
		AppStart.waitFor(() -> home.cpItems.size() == 4 && home.channelItems.size() > 0 && home.currentChannel != null);
		// Adds the channel shown; the flag and the database row are checked after the looper runs.
		home.favButton.performClick();
		AppStart.waitFor(() -> home.favorite);
		VideoInfo channel = home.currentChannel;
		assertTrue(DbOperator.getInstance().channelExists(channel));
		// The favourite row keeps the channel's name in logoUrl.
		assertEquals(channel.logoUrl, ((VideoInfo) DbOperator.getInstance().getFavChannels().get(0)).logoUrl);
		home.favButton.performClick();
		// A second press removes both the flag and the row.
		AppStart.waitFor(() -> !home.favorite && !DbOperator.getInstance().channelExists(channel));
	}
}
