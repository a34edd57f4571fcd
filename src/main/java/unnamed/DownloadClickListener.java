/*
 * On click, if the controller has a current channel, sets its rating to 4 and starts a
 * LaunchMediaUrlTask for it; otherwise does nothing.
 */
package unnamed;

import android.view.View;

final class DownloadClickListener
  implements View.OnClickListener
{
  final EpgListAdapter owner;

  DownloadClickListener(EpgListAdapter owner)
  {
    this.owner = owner;
  }

  public final void onClick(View v)
  {
    if (this.owner.controller.channel != null)
    {
      this.owner.controller.channel.rating = 4;
      new LaunchMediaUrlTask(this.owner.controller.context, this.owner.controller.activity, this.owner.controller.channel).execute(new Void[0]);
    }
  }
}
