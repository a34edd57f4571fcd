/*
 * Tests RecommendPanel on MainActivity's home page by dispatching real touch events to the
 * window's root view and polling AppStart.waitFor until the panel settles. The panel is ready when
 * it has two categories, its button bar is visible and it is no longer loading. Counting
 * StandInServer hits on getCatVideoList tells a fresh fetch from a list read back from the cache.
 * The keep button is checked through DbOperator's stored columns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StandInServer;

/** The recommend page from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendPanelTest {

	@Test
	public void recommendPageShowsCategoriesProgrammesLoadsMoreAndKeepsAProgramme() throws Exception {
		// The server's show data is read up front to check each programme's note.
		JSONArray shows = new JSONArray(StandInServer.readData("columns/shows.json"));
		MainActivity activity = AppStart.start().get();
		RecommendPanel panel = MainActivity.getHomeView(activity);
		assertSame(panel, MainActivity.getCurrentPage(activity));
		AppStart.waitFor(() -> panel.channels.size() == 2 && panel.buttonBar.getVisibility() == View.VISIBLE && !panel.loading);

		// the categories in the lower gallery, the first one's programmes in the upper one
		assertEquals("今日推荐", ((BaseItem) panel.channelAdapter.getItem(0)).name);
		// The first page of the first category holds 10 programmes; a later page makes the list
		// longer.
		assertEquals(10, panel.items.size());
		ProgramState first = (ProgramState) panel.items.get(0);
		View row = panel.galleryAdapter.getView(0, null, panel.channelGallery);
		assertEquals(first.currentSlot.path, ((TextView) row.findViewById(R.id.upertext)).getText().toString());

		// the timed refresh keeps the category's next due time
		String due = DbOperator.getInstance().getInfoValue("今日推荐");
		assertNotNull(due);
		assertTrue(Long.parseLong(due) > System.currentTimeMillis());

		// dragging the gallery past its end appends the next page, on the main thread where the
		// gallery's adapter reads the list
		boolean[] appendedOnMain = new boolean[1];
		// The list is swapped for one that records the thread of addAll; the panel must append to
		// this field's list for the flag to be set.
		panel.items = new ArrayList(panel.items) {
			@Override
			public boolean addAll(Collection more) {
				appendedOnMain[0] = Looper.myLooper() == Looper.getMainLooper();
				return super.addAll(more);
			}
		};
		int pages = StandInServer.hits("getCatVideoList");
		// Drags left by 150 px, up to 20 times, until one more fetch is counted, waiting for each
		// fling to stop.
		for (int i = 0; i < 20 && StandInServer.hits("getCatVideoList") == pages; i++) {
			touch(panel.channelGallery, -150);
			AppStart.waitFor(() -> GalleryFlinger.getScroller(CustomGallery.getScroller(panel.channelGallery)).isFinished());
		}
		AppStart.waitFor(() -> panel.items.size() > 10);
		// Exactly one more page is fetched, not one per drag.
		assertEquals(pages + 1, StandInServer.hits("getCatVideoList"));
		assertTrue(appendedOnMain[0]);

		// the keep button keeps the column of the programme shown in the middle, then drops it
		AppStart.waitFor(() -> GalleryFlinger.getScroller(CustomGallery.getScroller(panel.channelGallery)).isFinished());
		View middle = middle(panel.channelGallery);
		touch(panel.favButton, 0);
		AppStart.waitFor(() -> DbOperator.getInstance().getAllMyColumn() != null);
		// The first stored column wraps the kept programme in a TimedRef.
		ProgramState kept = (ProgramState) ((TimedRef) DbOperator.getInstance().getAllMyColumn().get(0)).ref;
		assertEquals(((TextView) middle.findViewById(R.id.upertext)).getText().toString(), kept.currentSlot.path);
		// its second line is the programme's note
		JSONObject show = null;
		// Searches the shows for the kept programme's id; if there is none, getJSONObject runs
		// past the end and throws.
		for (int i = 0; show == null || show.getInt("showid") != kept.epg.id; i++) {
			show = shows.getJSONObject(i);
		}
		assertEquals(show.getString("note"), ((TextView) middle.findViewById(R.id.downtext)).getText().toString());
		// A second tap on the same programme must drop the column.
		touch(panel.favButton, 0);
		AppStart.waitFor(() -> !DbOperator.getInstance().isFavColumn(kept.epg.id));
	}

	@Test
	public void eachCategoryReadsBackItsOwnCachedList() {
		// With the card reported mounted, the category list can be cached on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = AppStart.start().get();
		RecommendPanel panel = MainActivity.getHomeView(activity);
		AppStart.waitFor(() -> panel.channels.size() == 2 && panel.buttonBar.getVisibility() == View.VISIBLE && !panel.loading);
		String today = names(panel.items);

		// 综艺, then 今日推荐 again before its refresh is due: read back from the SD card
		pick(panel, -150);
		// Waits for category 1 and for a list that differs from the first category's.
		AppStart.waitFor(() -> panel.selectedChannel == 1 && panel.items.size() > 0 && !names(panel.items).equals(today));
		int fetches = StandInServer.hits("getCatVideoList");
		pick(panel, 150);
		AppStart.waitFor(() -> panel.selectedChannel == 0 && panel.items.size() > 0);
		assertEquals(today, names(panel.items));
		// An unchanged hit count shows the list came from the cache.
		assertEquals(fetches, StandInServer.hits("getCatVideoList"));
	}

	@Test
	public void afterTheNextPageLoadsTheKeepButtonShowsTheProgrammeInTheMiddle() {
		MainActivity activity = AppStart.start().get();
		RecommendPanel panel = MainActivity.getHomeView(activity);
		AppStart.waitFor(() -> panel.channels.size() == 2 && panel.buttonBar.getVisibility() == View.VISIBLE && !panel.loading);
		// the first programme's column is kept
		ProgramState first = (ProgramState) panel.items.get(0);
		// Keeps the first programme's column so its state cannot carry over to the programme in
		// the middle later.
		touch(panel.favButton, 0);
		AppStart.waitFor(() -> DbOperator.getInstance().isFavColumn(first.epg.id));

		int pages = StandInServer.hits("getCatVideoList");
		for (int i = 0; i < 20 && StandInServer.hits("getCatVideoList") == pages; i++) {
			touch(panel.channelGallery, -150);
			AppStart.waitFor(() -> GalleryFlinger.getScroller(CustomGallery.getScroller(panel.channelGallery)).isFinished());
		}
		AppStart.waitFor(() -> panel.items.size() > 10 && GalleryFlinger.getScroller(CustomGallery.getScroller(panel.channelGallery)).isFinished());
		// The middle child's index plus the first visible position gives its place in items.
		ProgramState shown = (ProgramState) panel.items.get(panel.channelGallery.getFirstVisiblePosition() + panel.channelGallery.indexOfChild(middle(panel.channelGallery)));
		assertFalse(DbOperator.getInstance().isFavColumn(shown.epg.id));
		// The button must show the drawable made from fav_part for a programme whose column is not
		// kept.
		assertEquals(R.drawable.fav_part, shadowOf(panel.favButton.getBackground()).getCreatedFromResId());
	}

	/** Drags the categories by dx and taps the one then in the middle. */
	private static void pick(RecommendPanel panel, int dx) {
		touch(panel.categoryGallery, dx);
		AppStart.waitFor(() -> GalleryFlinger.getScroller(CustomGallery.getScroller(panel.categoryGallery)).isFinished());
		touch(middle(panel.categoryGallery), 0);
	}

	/** The child that covers the gallery's middle. */
	private static View middle(ViewGroup gallery) {
		// When children overlap the centre, the last one wins; null if none covers it.
		View middle = null;
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View child = gallery.getChildAt(i);
			middle = child.getLeft() <= gallery.getWidth() / 2 && child.getRight() >= gallery.getWidth() / 2 ? child : middle;
		}
		return middle;
	}

	private static String names(ArrayList items) {
		StringBuilder names = new StringBuilder();
		for (Object item : items) {
			// Each title is followed by a space, so two lists compare as one string.
			names.append(((ProgramState) item).currentSlot.path).append(' ');
		}
		return names.toString();
	}

	/** A finger on the view where it shows on the screen: dragged by dx, resting before it lifts, or a tap. */
	private static void touch(View view, int dx) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre of the view in window coordinates, so the root view routes the events as a
		// real finger would.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// For dx = -150: ten moves 50 ms apart, to x-15, x-30, ..., x-150, ending at t+500.
		for (int i = 1; dx != 0 && i <= 10; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		// A drag lifts at t+1000, 500 ms after its last move; a tap lifts after 50 ms at the same
		// point.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + (dx == 0 ? 50 : 1000), MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}
