/*
 * Checks EpgController on a started MainActivity. today() fills the first of seven day slots by
 * hand, marks the guide loaded and selects tab 0, so the adapter shows the given programmes
 * without any fetch; rows are then read from adapter.getView. The other test switches channels
 * while a load is pending and checks that returning to the first channel loads its guide.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel's guide loads when it is chosen; today's tab marks the programme on air, the day's last
 * one included, and earlier ones as played.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgControllerTest {

	/**
	 * path holds the title, size the start and lastModified the end, both in epoch milliseconds.
	 */
	private static EpgProgram programme(String name, long start, long end) {
		EpgProgram p = new EpgProgram();
		p.channelId = 1;
		p.path = name;
		p.size = start;
		p.lastModified = end;
		return p;
	}

	/** A guide whose today's tab holds those programmes, that tab selected. */
	private static EpgController today(EpgProgram... programmes) {
		MainActivity activity = AppStart.start().get();
		EpgController epg = new EpgController(activity, activity);
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		epg.channel = channel;
		EpgDay today = new EpgDay();
		today.programs = new ArrayList(Arrays.asList(programmes));
		// Seven slots, one per tab; only today's is filled, the others stay null.
		epg.days = new ArrayList(Collections.nCopies(7, null));
		epg.days.set(0, today);
		epg.dataLoaded = true;
		// dataLoaded is set first, so selecting the tab shows the list built from days.
		epg.selectTab(0);
		return epg;
	}

	@Test
	public void theLastProgrammeOfTheDayIsMarkedOnAirWhileItRuns() {
		long now = System.currentTimeMillis();
		// The first ended an hour ago, the second ten minutes ago; the third started ten minutes
		// ago and runs an hour on, so row 2 is on air.
		EpgController epg = today(programme("早间", now - 7200000, now - 3600000),
				programme("午间", now - 3600000, now - 600000), programme("晚间", now - 600000, now + 3600000));

		assertEquals(View.VISIBLE, epg.adapter.getView(2, null, epg.listView).findViewById(R.id.epg_list_play).getVisibility());
		View played = epg.adapter.getView(1, null, epg.listView);
		assertEquals(View.GONE, played.findViewById(R.id.epg_list_play).getVisibility());
		// A played row shows neither the play mark nor a usable reserve button.
		assertEquals(View.INVISIBLE, played.findViewById(R.id.epg_list_reserve).getVisibility());
	}

	@Test
	public void aChannelLeftBeforeItsGuideLoadedLoadsWhenChosenAgain() {
		MainActivity activity = AppStart.start().get();
		EpgController epg = new EpgController(activity, activity);
		VideoInfo one = new VideoInfo(), two = new VideoInfo();
		one.index = 1;
		two.index = 2;
		epg.setChannel(one);
		// Switching to channel two before channel one's guide arrives; one's request must not
		// leave it counted as loaded.
		epg.setChannel(two);
		AppStart.waitFor(() -> epg.dataLoaded);
		epg.setChannel(one);
		AppStart.waitFor(() -> epg.listView.getVisibility() == View.VISIBLE && epg.adapter.getCount() > 0);
	}

	@Test
	public void beforeTheDaysFirstProgrammeNoneIsOnAirAndTheFirstCanBeReserved() {
		long now = System.currentTimeMillis();
		// Both start in the future, ten minutes and an hour ahead, so no row is on air.
		EpgController epg = today(programme("早间", now + 600000, now + 3600000), programme("午间", now + 3600000, now + 7200000));

		View first = epg.adapter.getView(0, null, epg.listView);
		assertEquals(View.GONE, first.findViewById(R.id.epg_list_play).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.epg_list_reserve).getVisibility());
	}
}
