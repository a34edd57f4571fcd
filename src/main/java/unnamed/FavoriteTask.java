/*
 * Toggles a program's favorite entry in DbOperator off the UI thread, then shows a toast and
 * refreshes the controller's list adapter.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

final class FavoriteTask extends AsyncTask
{
  final EpgController controller;
  /**
   * Set in doInBackground and read in onPostExecute, which runs after it, to choose the removed or
   * the added message.
   */
  private boolean wasFavorite = false;

  private FavoriteTask(EpgController controller)
  {
    this.controller = controller;
  }

  /**
   * The byte argument is ignored; this constructor only delegates.
   */
  FavoriteTask(EpgController controller, byte unused)
  {
    this(controller);
  }

  // 已收藏则取消收藏，否则加入收藏
  protected final Object doInBackground(Object[] params)
  {
    // Only the first program is used; an empty array throws.
    EpgProgram[] programs = (EpgProgram[])params;
    this.wasFavorite = DbOperator.getInstance().isFavColumn(programs[0].programId);
    if (this.wasFavorite)
    {
      DbOperator.getInstance().removeReserveById(programs[0].programId);
    }
    else
    {
      TimedRef favorite = new TimedRef();
      favorite.ref = new ProgramState();
      favorite.ref.program = new VideoInfo();
      favorite.ref.currentSlot = new FileInfo();
      favorite.ref.epg = new Topic();
      // Fields are copied across: programId to epg.id, playUrl to epg.name, channelId to
      // epg.videoId and program.index, and path to epg.videoName and program.title.
      favorite.ref.epg.id = programs[0].programId;
      favorite.ref.epg.name = programs[0].playUrl;
      favorite.ref.epg.videoId = programs[0].channelId;
      favorite.ref.epg.videoName = programs[0].path;
      favorite.ref.program.index = programs[0].channelId;
      favorite.ref.program.title = programs[0].path;
      favorite.ref.currentSlot.title = "";
      favorite.time = System.currentTimeMillis();
      DbOperator.getInstance().addReserveSimple(favorite);
    }
    return null;
  }

  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
    if (this.wasFavorite)
      ToastUtil.makeToast(this.controller.context, R.string.delfavpart_sucess, 0).show();
    else
      ToastUtil.makeToast(this.controller.context, R.string.addfavpart_sucess, 0).show();
    this.controller.adapter.notifyDataSetChanged();
  }
}
