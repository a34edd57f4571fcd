/*
 * Adds or cancels a reservation for one EPG program, then shows a toast and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class PreAddClickListener
  implements View.OnClickListener
{
  final EpgListAdapter owner;
  /**
   * Fixed when the listener is built, and decides whether a click adds or cancels.
   */
  final boolean alreadyAdded;
  final EpgProgram item;

  PreAddClickListener(EpgListAdapter owner, boolean alreadyAdded, EpgProgram item)
  {
    this.owner = owner;
    this.alreadyAdded = alreadyAdded;
    this.item = item;
  }

  public final void onClick(View v)
  {
    if (!this.alreadyAdded)
    {
      TimedRef reserve = new TimedRef();
      reserve.time = System.currentTimeMillis();
      reserve.ref = new ProgramState();
      reserve.ref.program = this.owner.controller.channel;
      reserve.ref.currentSlot = this.item;
      reserve.ref.epg = new Topic();
      reserve.ref.epg.id = this.item.programId;
      reserve.ref.epg.name = this.item.playUrl;
      ReserveManager reserveManager = this.owner.controller.app.getReserveManager();
      // The new reservation stores the controller's current channel, the program as the slot, and
      // an epg built from programId and playUrl.
      reserveManager.addReserveAndTrack(reserve);
      ToastUtil.makeToast(this.owner.controller.context, R.string.addpre_sucess, 0).show();
    }
    else
    {
      // Cancelling passes the program's channelId and size to ReserveManager.
      this.owner.controller.app.getReserveManager().cancelReserve(this.item.channelId, this.item.size);
      ToastUtil.makeToast(this.owner.controller.context, R.string.delpre_sucess, 0).show();
    }
    this.owner.notifyDataSetChanged();
  }
}
