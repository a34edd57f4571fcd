/*
 * Starts a FavoriteTask for this row's program, which toggles its favorite state in the background
 * and then refreshes the list.
 */
package unnamed;

import android.view.View;

final class FavoriteClickListener
  implements View.OnClickListener
{
  final EpgListAdapter owner;
  final EpgProgram item;

  FavoriteClickListener(EpgListAdapter owner, EpgProgram item)
  {
    this.owner = owner;
    this.item = item;
  }

  public final void onClick(View v)
  {
    new FavoriteTask(this.owner.controller, (byte) 0).execute(new EpgProgram[] { this.item });
  }
}
