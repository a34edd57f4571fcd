/*
 * Loads channel detail data off the UI thread and then fills the CnlDetailFragment. onPreExecute
 * shows the loading indicator and hides the content. doInBackground fetches the current and next
 * EPG and the show list into the fragment and the local columns list. onPostExecute restores the
 * view and copies the columns into the fragment's column list and gallery, or shows a no-data
 * dialog whose button pops the fragment. All fragment state is read and written through
 * CnlDetailFragment's static accessors.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.fragments.CnlDetailFragment;
import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * 频道详情数据加载任务
 */
public final class CnlDetailLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Columns gathered in the background. It stays empty when the fragment has no channel, and
	 * onPostExecute treats an empty list as no data.
	 */
	private ArrayList columns = new ArrayList();
	private int position;

	protected final void onPreExecute() {
		super.onPreExecute();
		CnlDetailFragment.getMainActivity(fragment).showLoading(true);
		CnlDetailFragment.getContentLayout(fragment).setVisibility(View.GONE);
	}

	protected final Void doInBackground(Void[] params) {
		if (CnlDetailFragment.getChannel(fragment) != null) {
			// The EPG is fetched only when the fragment has none yet, so a list supplied earlier
			// is kept.
			if (CnlDetailFragment.getProgramList(fragment) == null
					|| CnlDetailFragment.getProgramList(fragment).size() == 0) {
				CnlDetailFragment.setProgramList(fragment, CloudSync
						.getCurrentNextEpg(CnlDetailFragment
								.getApp(fragment).getDeviceInfo().type,
								CnlDetailFragment.getChannel(fragment).index,
								CnlDetailFragment.getApp(
										fragment).getEpgLoader()));
			}
			// An empty column list on the fragment triggers a fetch. Otherwise the existing
			// entries are copied into columns, so they survive the clear() in onPostExecute and
			// are added back afterwards.
			if (CnlDetailFragment.getColumnList(fragment).size() == 0) {
				columns = CloudSync.getShowList(
						CnlDetailFragment.getChannel(fragment).index,
						CnlDetailFragment.getChannelManager(fragment));
			} else {
				columns.addAll(CnlDetailFragment.getColumnList(fragment));
			}
		}
		return null;
	}

	protected final void onPostExecute(Void rslt) {
		super.onPostExecute(rslt);
		CnlDetailFragment.getMainActivity(fragment).showLoading(false);
		CnlDetailFragment.getContentLayout(fragment).setVisibility(
				View.VISIBLE);
		CnlDetailFragment.updateEpg(fragment);
		CnlDetailFragment.getHotColumnLayout(fragment).setVisibility(
				View.VISIBLE);
		if (columns.size() > 0) {
			CnlDetailFragment.getColumnList(fragment).clear();
			CnlDetailFragment.getColumnList(fragment).addAll(columns);
			CnlDetailFragment.getGalleryAdapter(fragment).setItems(
					CnlDetailFragment.getColumnList(fragment));
			CnlDetailFragment.getColumnGallery(fragment).setVisibility(
					View.VISIBLE);
		} else {
			CnlDetailFragment.getColumnGallery(fragment).setVisibility(
					View.GONE);
			// The dialog is built only when the fragment has no program and has not been
			// destroyed, so no dialog is created for a destroyed fragment.
			if (!fragment.hasProgram
					&& !CnlDetailFragment.isDestroyed(fragment)) {
				CnlDetailFragment.setDialog(fragment, new MessageDialog(fragment.getActivity(), 1, (byte) 0));
				CnlDetailFragment.getDialog(fragment).setMessage(
						fragment.getActivity().getString(
								R.string.recommend_info_null));
				CnlDetailFragment.getDialog(fragment).setOkButton(
						fragment.getActivity().getString(
								R.string.back),
						new LoadRetryListener(this));
				CnlDetailFragment.getDialog(fragment).show();
				// Returning here means showGuide is not called while the empty-data dialog
				// is on screen.
				return;
			}
		}

		CnlDetailFragment.showGuide(fragment,
				CnlDetailFragment.getApp(fragment).getStatsCollector());
	}

	/**
	 * Returns the position given to the constructor; nothing else in the task reads it.
	 */
	public final int getPosition() {
		return position;
	}
	
	public CnlDetailLoadTask(CnlDetailFragment fragment, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	final CnlDetailFragment fragment;

	



}
