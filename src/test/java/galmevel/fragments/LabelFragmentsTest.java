/*
 * Drives the label-detail page in an activity started by AppStart. open packs the tag's id and
 * name into an ErrorInfo and passes it to showContent. Each test then waits for the page's
 * asynchronous loads before asserting. The first test checks the gallery counts and taps into each
 * gallery in turn; tapOpens pops back to the label page before each tap, so every tap starts from
 * the same page. The second test uses a tag id the server refuses and checks that the empty
 * prompt's button clears the content back stack.
 */
package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppStart;
import unnamed.ErrorInfo;
import unnamed.InfoPanel;

/** The label (tag) page: its shows, channels and tags, each opening its own page. */
@RunWith(RobolectricTestRunner.class)
public class LabelFragmentsTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = AppStart.start().get();
	}

	private void open(int tagId, String name) {
		// ErrorInfo carries the tag here: code holds the tag id and text holds its name, which the
		// page shows as its title.
		ErrorInfo tag = new ErrorInfo();
		tag.code = tagId;
		tag.text = name;
		activity.showContent(InfoPanel.FRAGMENTTYPE_LABELDETAIL, tag, InfoPanel.REFERRER_HOME);
	}

	@Test
	public void listsTheTagsShowsChannelsAndTagsAndEachOpensItsPage() {
		open(1, "新闻");
		View page = activity.getContentPage().getView();
		CustomGallery shows = (CustomGallery) AppStart.find(activity, R.id.column_listview);
		// The gallery counts are only read once the show adapter has items, because the page fills
		// all three from a fetch that has not finished when open returns.
		AppStart.waitFor(() -> shows.getAdapter().getCount() > 0);
		assertEquals("新闻", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		assertEquals(2, shows.getAdapter().getCount());
		assertEquals(1, ((CustomGallery) page.findViewById(R.id.channel_listview)).getAdapter().getCount());
		assertEquals(1, ((CustomGallery) page.findViewById(R.id.label_listview)).getAdapter().getCount());

		// Taps the second show (position 1); the next assertion expects the column it opens to
		// have id 2.
		AppStart.tap(shows, 1);
		AppStart.waitFor(() -> AppStart.top(activity.getContentPage()) instanceof ColumnFragment);
		assertEquals(2, ColumnFragment.getColumn((ColumnFragment) AppStart.top(activity.getContentPage())).id);
		// back on the label page, its channel and its tag open theirs
		tapOpens(R.id.channel_listview, CnlDetailFragment.class);
		tapOpens(R.id.label_listview, LabelFragments.class);
	}

	private void tapOpens(int gallery, Class<?> page) {
		InfoPanel pages = activity.getContentPage();
		pages.popFragment();
		// The depth is taken after the pop, so the final wait passes only when the tap pushes a
		// new entry, not when the old top still matches.
		int depth = pages.fragmentManager.getBackStackEntryCount();
		// Waits for laid-out children, not just adapter items, because tapping position 0 needs a
		// child view there.
		AppStart.waitFor(() -> AppStart.top(pages) instanceof LabelFragments && ((CustomGallery) AppStart.find(activity, gallery)).getChildCount() > 0);
		AppStart.tap((CustomGallery) AppStart.find(activity, gallery), 0);
		AppStart.waitFor(() -> pages.fragmentManager.getBackStackEntryCount() > depth && page.isInstance(AppStart.top(pages)));
	}

	@Test
	public void aTagTheServerRefusesShowsTheEmptyPromptWhoseButtonGoesBack() {
		open(99, "无");
		AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.recommend_info_null),
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		// The prompt's single button leaves the content page's back stack empty, so the label page
		// itself is gone too.
		prompt.findViewById(R.id.one_ok).performClick();
		assertTrue(activity.getContentPage().isBackStackEmpty());
	}
}
