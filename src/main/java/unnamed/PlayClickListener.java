package unnamed;

import android.util.Log;
import android.view.View;

final class PlayClickListener
  implements View.OnClickListener
{
  final EpgAdapter2 owner;
  final EpgProgram item;

  PlayClickListener(EpgAdapter2 paramEpgAdapter2, EpgProgram paramEpgProgram)
  {
    this.owner = paramEpgAdapter2;
    this.item = paramEpgProgram;
  }

  public final void onClick(View paramView)
  {
    // The view id is only logged.
    Log.i("asd", "v.getid = " + paramView.getId());
    TimedRef localTimedRef = new TimedRef();
    localTimedRef.time = System.currentTimeMillis();
    localTimedRef.ref = new ProgramInfo();
    localTimedRef.ref.program = this.owner.controller.channel;
    localTimedRef.ref.currentSlot = this.item;
    localTimedRef.ref.epg = new ColumnInfo();
    localTimedRef.ref.epg.id = this.item.programId;
    localTimedRef.ref.epg.name = this.item.playUrl;
    // Only the built epg, program and slot are passed on; the timestamp set above is not used.
    this.owner.controller.app.getReserveManager().addRecord(this.owner.controller.context, this.owner.controller.app, localTimedRef.ref.epg, localTimedRef.ref.program, localTimedRef.ref.currentSlot);
  }
}
