package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DbOperator;
import unnamed.InfoPanel;
import unnamed.ProgramState;
import unnamed.Topic;

/** A column's episodes, by day: past rows are played, future ones can be reserved and recorded. */
@RunWith(RobolectricTestRunner.class)
public class ColumnEpgFragmentTest {

	@Test
	public void episodesAreListedUnderTheirDaysAndAFutureOneCanBeReserved() {
		MainActivity activity = MainScreen.start();
		Topic show = new Topic();
		show.id = 3;
		show.name = "动物世界";
		activity.showContent(InfoPanel.FRAGMENTTYPE_COLUMNEPG, show, InfoPanel.REFERRER_HOME);
		ListView list = (ListView) MainScreen.find(activity, R.id.list_column_details);
		MainScreen.waitFor(() -> list.getAdapter().getCount() > 0);

		// yesterday to six days ahead, each day a header and the show on two channels
		assertEquals(24, list.getAdapter().getCount());
		View header = list.getAdapter().getView(3, null, list);
		String today = new SimpleDateFormat("MM'月'dd'日'").format(new Date());
		assertTrue(((TextView) header.findViewById(R.id.text_item_column_details)).getText().toString().endsWith(today));
		assertEquals(View.VISIBLE, header.findViewById(R.id.text_item_column_today).getVisibility());

		View past = list.getAdapter().getView(1, null, list);
		assertEquals("动物世界", ((TextView) past.findViewById(R.id.text_item_column_detials_epgname)).getText().toString());
		assertEquals(activity.getString(R.string.have_playered),
				((TextView) past.findViewById(R.id.text_item_column_detials_played)).getText().toString());
		assertEquals(View.GONE, past.findViewById(R.id.image_item_column_detials_reserve).getVisibility());

		ProgramState last = (ProgramState) list.getAdapter().getItem(23);
		View future = list.getAdapter().getView(23, null, list);
		assertEquals(View.VISIBLE, future.findViewById(R.id.item_record).getVisibility());
		future.findViewById(R.id.image_item_column_detials_reserve).performClick();
		assertTrue(DbOperator.getInstance().hasReserve(last.program.index, last.currentSlot.size));
	}
}
