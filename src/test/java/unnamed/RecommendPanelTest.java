package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandInServer;

/** The recommend page (issue 5, job 2) from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPanelTest {

	@Test
	public void recommendPageShowsCategoriesProgrammesLoadsMoreAndKeepsAProgramme() {
		MainActivity activity = AppStart.start().get();
		RecommendPanel panel = MainActivity.getHomeView(activity);
		assertSame(panel, MainActivity.getCurrentPage(activity));
		AppStart.waitFor(() -> panel.channels.size() == 2 && panel.items.size() > 0 && !panel.loading);

		// the categories in the lower gallery, the first one's programmes in the upper one
		assertEquals("今日推荐", ((BaseItem) panel.channelAdapter.getItem(0)).name);
		assertEquals(10, panel.items.size());
		ProgramState first = (ProgramState) panel.items.get(0);
		View row = panel.galleryAdapter.getView(0, null, panel.channelGallery);
		assertEquals(first.currentSlot.path, ((TextView) row.findViewById(R.id.upertext)).getText().toString());
		assertEquals(View.VISIBLE, panel.buttonBar.getVisibility());

		// the timed refresh keeps the category's next due time
		String due = DbOperator.getInstance().getInfoValue("今日推荐");
		assertNotNull(due);
		assertTrue(Long.parseLong(due) > System.currentTimeMillis());

		// pulling the gallery past its end appends the next page
		int pages = StandInServer.hits("getCatVideoList");
		panel.onPullToLoad();
		AppStart.waitFor(() -> panel.items.size() > 10);
		assertEquals(pages + 1, StandInServer.hits("getCatVideoList"));

		// keeping the selected programme's column, then dropping it
		panel.channelGallery.setSelection(0);
		panel.refreshFavState();
		int column = panel.currentItem.epg.id;
		assertFalse(DbOperator.getInstance().isFavColumn(column));
		panel.favButton.performClick();
		AppStart.waitFor(() -> DbOperator.getInstance().isFavColumn(column));
		panel.favButton.performClick();
		AppStart.waitFor(() -> !DbOperator.getInstance().isFavColumn(column));
	}
}
