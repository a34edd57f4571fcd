package unnamed;

import android.view.View;

import galmevel.fragments.LabelFragments;

 final class DismissAndRefreshListener implements View.OnClickListener
{
	final ShowEmptyDialogRunnable runnable;
	DismissAndRefreshListener(ShowEmptyDialogRunnable runnable){
		this.runnable=runnable;
	}
  
  /**
   * Dismisses the dialog before navigating back; the order is reversed from EmptyColumnDismissClickListener.
   */
  public void onClick(View v)
  {
	  LabelFragments.getLoadingDialog(runnable.task.fragment).dismiss();
	  LabelFragments.getProvider(runnable.task.fragment).popFragment();
  }
}
