/*
 * Runs on the UI thread. It stores a new message dialog in the fragment and shows it with the
 * empty-content message and a back button. The button is wired to DismissAndRefreshListener, which
 * reads the dialog back from the fragment.
 */
package unnamed;

import galmevel.fragments.LabelFragments;
import galmevel.player.camera.R;

	final class ShowEmptyDialogRunnable implements Runnable {
		final LabelLoadTask task;
		ShowEmptyDialogRunnable(LabelLoadTask task) {
			this.task=task;
		}
		public void run() {
			LabelFragments.setLoadingDialog(task.fragment, new MessageDialog(task.fragment.getActivity(),
					1));
			LabelFragments.getLoadingDialog(task.fragment)
					.setMessage(
							task.fragment.getString(R.string.recommend_info_null))
					.setOkButton(
							task.fragment.getActivity().getString(
									R.string.back),
							new DismissAndRefreshListener(this)).show();
		}
	}
