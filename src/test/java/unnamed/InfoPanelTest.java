/*
 * Opens a channel's detail on the content page through showContent and follows InfoPanel's
 * fragment stack with AppStart.top. The EPG button pushes a second entry and a Back key event pops
 * it. The Home button empties the stack and hides the page, after which the page declines Back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import galmevel.fragments.CnlDetailFragment;
import galmevel.fragments.CnlEpgFragment;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content page's stack: the title bar's EPG button pushes, Back pops, Home closes the page. */
@RunWith(RobolectricTestRunner.class)
public class InfoPanelTest {

	@Test
	public void theEpgButtonPushesTheChannelEpgBackReturnsAndHomeClosesThePage() {
		MainActivity activity = AppStart.start().get();
		VideoInfo channel = new VideoInfo();
		channel.index = 2;
		channel.logoUrl = "湖南卫视";
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELDETAIL, channel, InfoPanel.REFERRER_HOME);
		InfoPanel page = activity.getContentPage();
		AppStart.waitFor(() -> AppStart.top(page) instanceof CnlDetailFragment);
		View detail = AppStart.top(page).getView();

		detail.findViewById(R.id.title_right2).performClick();
		AppStart.waitFor(() -> AppStart.top(page) instanceof CnlEpgFragment);
		// Two entries: detail, then EPG.
		assertEquals(2, page.fragmentManager.getBackStackEntryCount());

		// true means the page consumed Back and popped its stack.
		assertTrue(page.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AppStart.waitFor(() -> AppStart.top(page) instanceof CnlDetailFragment);

		AppStart.top(page).getView().findViewById(R.id.title_home).performClick();
		// Checked right after the click, without waiting, so Home empties the stack at once.
		assertTrue(page.isBackStackEmpty());
		assertEquals(View.GONE, page.getView().getVisibility());
		// false: with the page closed, Back is left to the activity.
		assertFalse(page.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
