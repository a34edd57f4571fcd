/*
 * Applies a fetched SearchResult to a ColumnFragment's views. It shows the title bar's EPG control
 * and appends non-empty video and list results to the fragment's lists. It passes those lists to
 * their adapters, then hides loading and reveals the scroll view.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

 final class UpdateViewRunnable implements Runnable {
	final ColumnShowsLoadTask task;
	final SearchResult result;
	UpdateViewRunnable(ColumnShowsLoadTask task, SearchResult result){
		this.task=task;
		this.result=result;
	}
	public void run() {
		ColumnFragment.getTitleBar(task.fragment).setEpgVisible(true);
		// Null or empty parts leave their list and adapter unchanged.
		if (result.videos != null && result.videos.size() > 0) {
			ColumnFragment.getChannelList(task.fragment).addAll(result.videos);
			ColumnFragment.getChannelAdapter(task.fragment).setVideos(ColumnFragment.getChannelList(task.fragment));
		}
		if (result.lists != null && result.lists.size() > 0) {
			ColumnFragment.getLabelList(task.fragment).addAll(result.lists);
			ColumnFragment.getLabelAdapter(task.fragment).setCategories(ColumnFragment.getLabelList(task.fragment));
		}
		(ColumnFragment.getHostActivity(task.fragment)).showLoading(false);
		ColumnFragment.getScrollView(task.fragment).setVisibility(View.VISIBLE);

	}
}
