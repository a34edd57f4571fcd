package unnamed;

import android.content.Context;
import android.view.View;

import galmevel.player.camera.R;

final class PreAddClickListener
  implements View.OnClickListener
{
  final EpgListAdapter owner;
  final boolean alreadyAdded;
  final EpgProgram item;

  PreAddClickListener(EpgListAdapter paramEpgAdapter2, boolean paramBoolean, EpgProgram paramEpgProgram)
  {
    this.owner = paramEpgAdapter2;
    this.alreadyAdded = paramBoolean;
    this.item = paramEpgProgram;
  }

  public final void onClick(View paramView)
  {
    // alreadyAdded is the state captured when the row was bound; the click toggles it by adding or
    // cancelling a reservation.
    if (!this.alreadyAdded)
    {
      TimedRef localTimedRef = new TimedRef();
      localTimedRef.time = System.currentTimeMillis();
      localTimedRef.ref = new ProgramState();
      localTimedRef.ref.program = this.owner.controller.channel;
      localTimedRef.ref.currentSlot = this.item;
      localTimedRef.ref.epg = new Topic();
      // The column id and name come from the program's programId and playUrl.
      localTimedRef.ref.epg.id = this.item.programId;
      localTimedRef.ref.epg.name = this.item.playUrl;
      ReserveManager localReserveManager = this.owner.controller.app.getReserveManager();
      Context localContext = this.owner.controller.context;
      localReserveManager.addReserveAndTrack(localTimedRef);
      ToastUtil.makeToast(this.owner.controller.context, R.string.addpre_sucess, 0).show();
    }
    else
    {
      // A cancellation is keyed by channel id and start time, not by program id.
      this.owner.controller.app.getReserveManager().cancelReserve(this.item.channelId, this.item.size);
      ToastUtil.makeToast(this.owner.controller.context, R.string.delpre_sucess, 0).show();
    }
    // The row is refreshed so the button shows the new reservation state.
    this.owner.notifyDataSetChanged();
  }
}
