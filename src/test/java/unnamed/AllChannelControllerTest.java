/*
 * Opens the all-channel page from the main screen's side menu, and waits until its three tabs and
 * both channel maps are filled. The first test follows the page through its category menu, tab
 * names and letters, the EPG files written to the cache, and the programme grid cells and icon
 * fetches. It then filters by a tab and opens a channel. The second test types a digit to open the
 * keypad and plays the chosen channel. The third seeds the cache with replies that lack a time
 * field and checks that the EPG is fetched again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import galmevel.MediaPlay.VideoActivity;
import galmevel.customWidget.FlowListView;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandInServer;

/**
 * The all-channel page and choosing a channel by number on it, from the
 * main screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AllChannelControllerTest {

	private static AllChannelController open(MainActivity activity) {
		activity.findViewById(R.id.layout_btn_allchannel).performClick();
		AllChannelController page = MainActivity.getBannerView(activity);
		// tabs, channelsByTop and channelsByLetter are filled by separate loads, and the tests
		// read all three, so the wait covers every one.
		AppStart.waitFor(() -> page.tabs.size() == 3 && page.channelsByTop.size() > 0 && page.channelsByLetter.size() > 0);
		assertTrue(page.getView().isShown());
		return page;
	}

	@Test
	public void allChannelsShowsTabsLettersAndTheProgrammeGridThenFiltersAndOpens() {
		MainActivity activity = AppStart.start().get();
		AllChannelController page = open(activity);
		// the category menu, on the first visit too, takes a fifth of the page and closes 3 s later
		AppStart.waitFor(() -> page.classifyList.isShown() && page.classifyList.getWidth() * 4 < page.getView().getWidth());
		AppStart.waitFor(() -> !page.classifyList.isShown(), 100);

		assertEquals("全部频道", ((IdNamePair) page.tabs.get(0)).name);
		assertEquals("卫视", ((IdNamePair) page.tabs.get(2)).name);
		// The first tab lists every channel, and there are three.
		assertEquals(3, page.filteredChannels.size());
		// letters holds exactly C and H, in that order.
		assertEquals(Arrays.asList("C", "H"), page.letters);
		assertEquals(2, ((VideoInfo) page.filteredChannels.get(1)).priority);
		// the grid came from the all-channel EPG the page fetched into its cache
		File cache = new File(activity.getCacheDir(), "allcnlepginfo");
		assertTrue(new File(cache, "1.txt").isFile() && new File(cache, "2.txt").isFile());
		assertTrue(page.headerLabels[0].length() > 0 && page.headerLabels[1].length() > 0);
		assertTrue(page.channelsByTop.containsKey(1));
		// The first state in channelsByTop's list for key 1 is the current programme that the
		// first grid cell shows.
		ProgramState now = (ProgramState) ((ArrayList) page.channelsByTop.get(1)).get(0);
		// The cell is built through the first adapter at position 0, with no layout pass needed.
		View cell = FlowListView.getAdapters(page.flowView)[0].getView(0, null, page.flowView);
		// The title cell shows the current slot's path followed by two spaces.
		assertEquals(now.currentSlot.path + "  ", ((TextView) cell.findViewById(R.id.text_item_allchannel_title)).getText().toString());
		// the channel icons are fetched from their icon addresses
		AppStart.waitFor(() -> ((VideoInfo) page.filteredChannels.get(0)).thumbnail != null);
		// The icon address is requested from StandInServer, so its hit count is above zero.
		assertTrue(StandInServer.hits("/img/cctv1_s.png") > 0);

		// a category tab keeps its channels only
		page.classifyList.performItemClick(null, 2, 2);
		assertEquals(1, page.filteredChannels.size());
		assertEquals("湖南卫视", ((VideoInfo) page.filteredChannels.get(0)).logoUrl);

		// tapping the channel opens its detail page
		FlowListView.getItemClickListener(page.flowView).onItemClick(page.filteredChannels.get(0), 0, -1);
		// Waits until the content page switches to type 2, the detail page.
		AppStart.waitFor(() -> activity.getContentPage().currentType == 2);
	}

	@Test
	public void aDigitKeyOpensTheKeypadAndOkPlaysThatNumber() {
		MainActivity activity = AppStart.start().get();
		AllChannelController page = open(activity);
		ChannelSelectController keypad = page.selectController;

		// The digit key goes to the activity, and the page's keypad then shows with the digit
		// typed.
		activity.onKeyDown(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
		assertEquals(View.VISIBLE, keypad.getView().getVisibility());
		assertEquals("3", ((TextView) keypad.getView().findViewById(R.id.select_channel_controller_list_title_input)).getText().toString());
		keypad.getView().findViewById(R.id.select_channel_controller_ok).performClick();
		// OK hides the keypad before playback starts.
		assertEquals(View.GONE, keypad.getView().getVisibility());
		AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		// The channel typed as 3 arrives with channel_id 2, so the number typed and the id differ.
		assertEquals(2, play.getIntExtra("channel_id", -1));
	}

	@Test
	public void aCachedGridWithoutItsTimeStillShowsAndIsFetchedAgain() throws Exception {
		MainActivity activity = AppStart.start().get();
		File cache = new File(activity.getCacheDir(), "allcnlepginfo");
		cache.mkdirs();
		for (String name : new String[] { "1.txt", "2.txt" }) {
			java.nio.file.Files.write(new File(cache, name).toPath(),
					"{\"CODE\":\"SUCCESS\",\"DATA\":{\"epglist\":{\"1\":[]}}}".getBytes("UTF-8"));
		}
		// The counter is read before the page opens, so only the page's own requests are counted.
		int fetches = StandInServer.hits("getVideoEpgList");
		activity.findViewById(R.id.layout_btn_allchannel).performClick();
		AllChannelController page = MainActivity.getBannerView(activity);
		// The filled header labels show the cached grid was used; the next assertion shows a new
		// fetch was made as well.
		AppStart.waitFor(() -> page.tabs.size() == 3 && page.headerLabels[0].length() > 0);
		assertTrue(StandInServer.hits("getVideoEpgList") > fetches);
	}
}
