/*
 * Runs the first stage of loading a column page. onPreExecute shows the loading indicator and
 * hides the scroll view on the UI thread. doInBackground then fetches the current and next
 * programs from CloudSync for the fragment's column and device type and stores them in the
 * fragment. onPostExecute refreshes the view and starts the shows load.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.fragments.ColumnFragment;

/**
 * Fetches the current and next show, refreshes the view, then chains ColumnShowsLoadTask with type 0
 * to load 20 items.
 */
public final class ColumnPreloadTask extends AsyncTask {

	final ColumnFragment fragment;
	private ColumnPreloadTask(ColumnFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * The byte parameter only makes this public constructor different from the private one.
	 */
	public ColumnPreloadTask(ColumnFragment fragment, byte b) {
		this(fragment);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Runs on a worker thread. The programs stored here are read later on the UI thread by
		// refreshView and by ColumnShowsLoadTask.onPostExecute.
		ColumnFragment.setPrograms(fragment, CloudSync.getShowCurrentNext(
				ColumnFragment.getColumn(fragment), ColumnFragment.getApp(fragment).getDeviceInfo().type,
				ColumnFragment.getCallback(fragment)));//把节目赋值为新节目
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {//改变当前视图
		// The result is always null because doInBackground returns null.
		super.onPostExecute((Void) result);
		ColumnFragment.refreshView(fragment);//更新视图
		// Started here so the column load sees the program list that has just been set.
		new ColumnShowsLoadTask(fragment, (byte) 0).execute(new Integer[]{0});
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		(ColumnFragment.getHostActivity(fragment)).showLoading(true);
		// Hidden rather than removed so the layout keeps its size; UpdateViewRunnable shows it
		// again.
		ColumnFragment.getScrollView(fragment).setVisibility(View.INVISIBLE);//隐藏滚动视图
	}

}
