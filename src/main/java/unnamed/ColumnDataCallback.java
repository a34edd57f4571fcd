/*
 * Receives the channel list and stores it on the ColumnFragment. It then fills in the category of
 * the fragment's two featured programs by matching each one's index against the list. For each
 * program whose category was missing, it posts a Runnable to the UI thread that loads that
 * program's channel icon.
 */
package unnamed;

import galmevel.fragments.ColumnFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 频道列表加载回调
 */
public final class ColumnDataCallback implements ListCallback {
	/**
	 * 补全两个节目的频道信息并加载频道图标
	 */
	public final void onList(ArrayList arrayList) {
		ProgramState program1 = ColumnFragment.getProgram1(fragment);
		ProgramState program2 = ColumnFragment.getProgram2(fragment);
		VideoInfo item1 = program1 == null ? null : program1.program;
		VideoInfo item2 = program2 == null ? null : program2.program;
		ColumnFragment.setProgramList(fragment, arrayList);

		// Only a program lacking a category is looked up, and the first entry with an equal index
		// supplies it. If none matches, the category stays null and the posted updater requests no
		// icon.
		if (item1 != null && item1.category == null) { 
			if (ColumnFragment.getProgramList(fragment) != null) {
				Iterator iterator = ColumnFragment.getProgramList(fragment).iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					VideoInfo channel = (VideoInfo) iterator.next();
					if (item1.index == channel.index) {
						item1.category = channel.category;
						break;
					}
				} while (true);
			}

			ColumnFragment.getCurrentActivity(fragment).runOnUiThread(new ColumnPosterUpdater(this, item1));
		}

		if (item2 != null && item2.category == null) {
			if (ColumnFragment.getProgramList(fragment) != null) {
				Iterator iterator = ColumnFragment.getProgramList(fragment).iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					VideoInfo channel = (VideoInfo) iterator.next();
					if (item2.index == channel.index) {
						item2.category = channel.category;
						break;
					}
				} while (true);
			}

			// This is posted even when the second program found no match, because the updater
			// checks the category itself.
			ColumnFragment.getCurrentActivity(fragment).runOnUiThread(new ColumnPosterPairUpdater(this, item1, item2));
		}
	}

	public ColumnDataCallback(ColumnFragment columnFragment) {
		super();
		fragment = columnFragment;
	}

	final ColumnFragment fragment;

}
