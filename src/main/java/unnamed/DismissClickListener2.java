package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

final class DismissClickListener2 implements View.OnClickListener
{
	final ColumnShowsLoadTask task;
	DismissClickListener2(ColumnShowsLoadTask task){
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
