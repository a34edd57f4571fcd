package unnamed;

import android.util.Log;
import android.view.View;

final class PlayClickListener
  implements View.OnClickListener
{
  final EpgListAdapter owner;
  final EpgProgram item;
  final VideoPlayerView player;

  // The video player's play button: resumes playback (message 1009) and shows pause again.
  PlayClickListener(VideoPlayerView player)
  {
    this.owner = null;
    this.item = null;
    this.player = player;
  }

  PlayClickListener(EpgListAdapter paramEpgAdapter2, EpgProgram paramEpgProgram)
  {
    this.owner = paramEpgAdapter2;
    this.item = paramEpgProgram;
    this.player = null;
  }

  public final void onClick(View paramView)
  {
    if (this.player != null) {
      this.player.uiHandler.sendEmptyMessage(1009);
      this.player.playText.setVisibility(View.GONE);
      this.player.pauseText.setVisibility(View.VISIBLE);
      return;
    }
    // The view id is only logged.
    Log.i("asd", "v.getid = " + paramView.getId());
    TimedRef localTimedRef = new TimedRef();
    localTimedRef.time = System.currentTimeMillis();
    localTimedRef.ref = new ProgramState();
    localTimedRef.ref.program = this.owner.controller.channel;
    localTimedRef.ref.currentSlot = this.item;
    localTimedRef.ref.epg = new Topic();
    localTimedRef.ref.epg.id = this.item.programId;
    localTimedRef.ref.epg.name = this.item.playUrl;
    // Only the built epg, program and slot are passed on; the timestamp set above is not used.
    this.owner.controller.app.getReserveManager().addRecord(this.owner.controller.context, this.owner.controller.app, localTimedRef.ref.epg, localTimedRef.ref.program, localTimedRef.ref.currentSlot);
  }
}
