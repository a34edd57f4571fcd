package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DbOperator;
import unnamed.EpgProgram;
import unnamed.InfoPanel;
import unnamed.VideoInfo;

/** The channel page: the programme on air and the next one, the channel's hot columns, reserving. */
@RunWith(RobolectricTestRunner.class)
public class CnlDetailFragmentTest {

	@Test
	public void showsTheProgrammeOnAirTheNextOneAndTheHotColumnsAndReservesTheNextOne() {
		MainActivity activity = MainScreen.start();
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		channel.logoUrl = "CCTV-1 综合";
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELDETAIL, channel, InfoPanel.REFERRER_HOME);
		View page = activity.getContentPage().getView();
		CustomGallery hot = (CustomGallery) MainScreen.find(activity, R.id.column_listview);
		MainScreen.waitFor(() -> hot.getAdapter().getCount() > 0);

		assertEquals("CCTV-1 综合", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// the shows airing on the channel
		assertEquals(4, hot.getAdapter().getCount());
		String now = ((TextView) page.findViewById(R.id.layout_curepg_include).findViewById(R.id.item_epgtime)).getText().toString();
		View next = page.findViewById(R.id.layout_nextepg_include);
		String later = ((TextView) next.findViewById(R.id.item_epgtime)).getText().toString();
		// the next programme starts when the one on air ends
		assertEquals(now.substring(now.indexOf('-') + 1), later.substring(0, later.indexOf('-')));

		CnlDetailFragment detail = (CnlDetailFragment) MainScreen.top(activity.getContentPage());
		EpgProgram programme = CnlDetailFragment.getNextProgram(detail);
		next.findViewById(R.id.item_reserve).performClick();
		assertTrue(DbOperator.getInstance().hasReserve(1, programme.size));
		assertEquals(programme.size, ColumnFragmentTest.reserveAlarm(
				shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))).triggerAtTime);
	}
}
