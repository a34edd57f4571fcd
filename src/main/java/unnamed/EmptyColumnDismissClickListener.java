/*
 * Dismisses the empty-column dialog of task.fragment after calling popFragment on what
 * ColumnFragment.getImageFetcher returns for it.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

final class EmptyColumnDismissClickListener implements View.OnClickListener
{
	final ColumnShowsLoadTask task;
	EmptyColumnDismissClickListener(ColumnShowsLoadTask task){
		this.task=task;
	}
  
  /**
   * Navigates back first, then dismisses the dialog.
   */
  public void onClick(View v)
  {
	  ColumnFragment.getImageFetcher(task.fragment).popFragment();
	  ColumnFragment.getLoadingDialog(task.fragment).dismiss();
  }
}
