/*
 * Click handler with two modes, fixed by the constructor: the video player's play button, or an
 * EPG program row that adds a record for that program through the app's ReserveManager.
 */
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

  /**
   * In this mode player is null, so onClick takes the record path.
   */
  PlayClickListener(EpgListAdapter owner, EpgProgram item)
  {
    this.owner = owner;
    this.item = item;
    this.player = null;
  }

  public final void onClick(View v)
  {
    if (this.player != null) {
      this.player.uiHandler.sendEmptyMessage(1009);
      this.player.playText.setVisibility(View.GONE);
      this.player.pauseText.setVisibility(View.VISIBLE);
      return;
    }
    Log.i("asd", "v.getid = " + v.getId());
    // The record's time is set, but only its epg, program and slot parts are passed to addRecord.
    // The epg's id and name come from programId and playUrl.
    TimedRef record = new TimedRef();
    record.time = System.currentTimeMillis();
    record.ref = new ProgramState();
    record.ref.program = this.owner.controller.channel;
    record.ref.currentSlot = this.item;
    record.ref.epg = new Topic();
    record.ref.epg.id = this.item.programId;
    record.ref.epg.name = this.item.playUrl;
    this.owner.controller.app.getReserveManager().addRecord(this.owner.controller.context, this.owner.controller.app, record.ref.epg, record.ref.program, record.ref.currentSlot);
  }
}
