/*
 * Checks channel 1's EPG page. It has seven day tabs and lists today's eight programmes, with a
 * play control on the one on air. The test also reserves tomorrow's news and saves its column, and
 * checks the per-day cache file. open() shows the page and waits for rows, and it is called again
 * to check that reopening uses the cache with a single request to the server. Further tests cover
 * the favourite control and a recreate of the activity while the guide is open.
 */
package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;
import unnamed.AppStart;
import unnamed.DbOperator;
import unnamed.EpgProgram;
import unnamed.InfoPanel;
import unnamed.VideoInfo;

/** A channel's EPG by day: seven tabs, today's list with the programme on air, kept per day. */
@RunWith(RobolectricTestRunner.class)
public class CnlEpgFragmentTest {

	/**
	 * Opens channel 1's EPG from the home referrer and returns its list once the adapter has rows.
	 */
	private static ListView open(MainActivity activity) {
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		channel.logoUrl = "CCTV-1 综合";
		channel.fps = 1; // its CP and play type (live), as the home page's channels carry them
		channel.playType = 1;
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELEPG, channel, InfoPanel.REFERRER_HOME);
		ListView list = (ListView) AppStart.find(activity, R.id.epg_list);
		AppStart.waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void todaysProgrammesShowWithTheOneOnAirAndAreKeptPerDay() {
		MainActivity activity = AppStart.start().get();
		ListView list = open(activity);
		View page = activity.getContentPage().getView();
		// Channel 1 carries eight programmes today.
		assertEquals(8, list.getAdapter().getCount());
		// The first tab ends with the today label; the seventh shows a date containing '/'.
		assertTrue(((TextView) page.findViewById(R.id.epg_tab_one)).getText().toString().endsWith(activity.getString(R.string.today_str)));
		assertTrue(((TextView) page.findViewById(R.id.epg_tab_seven)).getText().toString().contains("/"));
		long now = System.currentTimeMillis();
		for (int i = 0; i < 8; i++) {
			EpgProgram programme = (EpgProgram) list.getAdapter().getItem(i);
			View row = list.getAdapter().getView(i, null, list);
			// On air means size <= now <= lastModified, both ends included; only such a row shows
			// its play control, and the programme's path is the failure message.
			boolean onAir = programme.size <= now && now <= programme.lastModified;
			assertEquals(programme.path, onAir ? View.VISIBLE : View.GONE, row.findViewById(R.id.epg_list_play).getVisibility());
			if (onAir) {
				// Playing the row on air must open the player on channel 1.
				row.findViewById(R.id.epg_list_play).performClick();
				assertEquals(1, CnlDetailFragmentTest.playerStartedFor(activity));
			}
		}

		// tomorrow's news: reserve it and save its column
		page.findViewById(R.id.epg_tab_two).performClick();
		// After the second tab is clicked the adapter holds tomorrow's list, whose row 5 is
		// expected to be the news programme.
		EpgProgram news = (EpgProgram) list.getAdapter().getItem(5);
		View row = list.getAdapter().getView(5, null, list);
		assertEquals("新闻联播", news.path);
		row.findViewById(R.id.epg_list_reserve).performClick();
		assertTrue(DbOperator.getInstance().hasReserve(1, news.size));
		// After reserving, the save control is visible; saving stores column 1 asynchronously, so
		// it is polled.
		assertEquals(View.VISIBLE, row.findViewById(R.id.epg_list_save).getVisibility());
		row.findViewById(R.id.epg_list_save).performClick();
		AppStart.waitFor(() -> DbOperator.getInstance().isFavColumn(1));

		// each day is kept; opened again, the page asks only whether the days changed
		String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
		// The cache file is named epg_, the channel index, _, the date in yy-MM-dd, then .txt.
		assertTrue(new File(activity.getCacheDir(), "epgcache/epg_1_" + today + ".txt").exists());
		// Reopening must show the same eight rows and make exactly one more getVideoEpg request,
		// no more.
		int asked = StandInServer.hits("getVideoEpg");
		activity.getContentPage().popFragment();
		assertEquals(8, open(activity).getAdapter().getCount());
		AppStart.waitFor(() -> StandInServer.hits("getVideoEpg") == asked + 1);
	}

	@Test
	public void theFavouriteControlAddsAndRemovesTheChannel() {
		MainActivity activity = AppStart.start().get();
		open(activity);
		View favourite = activity.getContentPage().getView().findViewById(R.id.image_epg_fav);
		favourite.performClick();
		// The first favourite click stores the channel; the second removes it again.
		VideoInfo saved = (VideoInfo) DbOperator.getInstance().getFavChannels().get(0);
		assertEquals("CCTV-1 综合", saved.logoUrl);
		assertTrue(DbOperator.getInstance().channelExists(saved));
		favourite.performClick();
		assertFalse(DbOperator.getInstance().channelExists(saved));
	}

	@Test
	public void aTurnOfTheScreenOnTheGuideStartsTheAppAgainOnItsMainScreen() {
		ActivityController<MainActivity> main = AppStart.start();
		open(main.get());
		// recreate() rebuilds MainActivity as a screen turn would.
		main.recreate();
		// the native player's prompt comes again and is answered with "back"
		AppStart.waitFor(() -> {
			Dialog prompt = ShadowDialog.getLatestDialog();
			if (prompt != null && prompt.isShowing() && prompt.findViewById(R.id.two_cancel) != null) {
				prompt.findViewById(R.id.two_cancel).performClick();
			}
			// The poll ends once layoutSide is found in the rebuilt activity; any cancellable
			// prompt seen meanwhile is dismissed.
			return main.get().findViewById(R.id.layoutSide) != null;
		});
	}
}
