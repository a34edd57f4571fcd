package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import galmevel.fragments.MainScreen;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandInServer;

/** The home page (issue 5, job 1) from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

	private static int cpIndex(HomeController home, int id) {
		for (int i = 0; i < home.cpItems.size(); i++) {
			if (((ProgrammeInfo) home.cpItems.get(i)).position == id) {
				return i;
			}
		}
		return -1;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabShowsCpsChannelsNowNextNoticesAndTheLocalCp() {
		MainActivity activity = MainScreen.start();
		activity.findViewById(R.id.layout_btn_home).performClick();
		HomeController home = MainActivity.getGridView(activity);
		assertEquals(View.VISIBLE, home.getView().getVisibility());
		MainScreen.waitFor(() -> home.cpItems.size() == 3 && home.channelItems.size() > 0);

		// the first notice scrolls in the notice line
		MainScreen.waitFor(() -> home.noticeText.getText().length() > 0);
		assertEquals("欢迎使用，本周新增湖南卫视高清频道。", home.noticeText.getText().toString());

		// choosing a CP fills the gallery from the network, with name and now/next
		int listHits = StandInServer.hits("/xml/cnl_list_1.xml");
		home.cpGallery.performItemClick(null, cpIndex(home, 1), 0);
		MainScreen.waitFor(() -> home.getCurrentCpId() == 1 && home.channelItems.size() == 2);
		assertEquals(listHits + 1, StandInServer.hits("/xml/cnl_list_1.xml"));
		MainScreen.waitFor(() -> home.jsonRef != null && home.jsonRef.get() != null);
		View row = home.channelAdapter.getView(0, null, home.channelGallery);
		assertEquals("CCTV-1 综合", text(row, R.id.toptext));
		assertTrue(text(row, R.id.upertext).startsWith("▶"));
		assertTrue(text(row, R.id.downtext).startsWith("▷"));

		// coming back to the CP reads its cached list: no second request
		home.cpGallery.performItemClick(null, cpIndex(home, 2), 0);
		MainScreen.waitFor(() -> home.getCurrentCpId() == 2 && home.channelItems.size() == 2);
		home.cpGallery.performItemClick(null, cpIndex(home, 1), 0);
		MainScreen.waitFor(() -> home.getCurrentCpId() == 1 && home.channelItems.size() == 2);
		assertEquals(listHits + 1, StandInServer.hits("/xml/cnl_list_1.xml"));

		// the local CP list is fetched later and put first in the CP bar, once
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
		MainScreen.waitFor(() -> cpIndex(home, HomeController.LOCAL_CP_ID) == 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainScreen.waitFor(() -> true);
		assertEquals(4, home.cpItems.size());
	}
}
