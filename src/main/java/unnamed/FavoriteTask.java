package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

final class FavoriteTask extends AsyncTask
{
  final EpgController controller;
  private boolean wasFavorite = false;

  private FavoriteTask(EpgController paramEpgController)
  {
    this.controller = paramEpgController;
  }

  FavoriteTask(EpgController paramEpgController, byte paramByte)
  {
    this(paramEpgController);
  }

  // 已收藏则取消收藏，否则加入收藏
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    EpgProgram[] programs = (EpgProgram[])paramArrayOfObject;
    // wasFavorite is kept so that onPostExecute shows the matching toast. Only the first program
    // in the array is handled.
    this.wasFavorite = DbOperator.getInstance().isFavColumn(programs[0].programId);
    if (this.wasFavorite)
    {
      DbOperator.getInstance().removeReserveById(programs[0].programId);
    }
    else
    {
      TimedRef localTimedRef = new TimedRef();
      localTimedRef.ref = new ProgramState();
      // Placeholder channel and slot objects are filled only with the program's channel id and
      // title.
      localTimedRef.ref.program = new VideoInfo();
      localTimedRef.ref.currentSlot = new FileInfo();
      localTimedRef.ref.epg = new Topic();
      localTimedRef.ref.epg.id = programs[0].programId;
      localTimedRef.ref.epg.name = programs[0].playUrl;
      localTimedRef.ref.epg.videoId = programs[0].channelId;
      localTimedRef.ref.epg.videoName = programs[0].path;
      localTimedRef.ref.program.index = programs[0].channelId;
      localTimedRef.ref.program.title = programs[0].path;
      // The slot title is set to an empty string rather than left null.
      localTimedRef.ref.currentSlot.title = "";
      localTimedRef.time = System.currentTimeMillis();
      DbOperator.getInstance().addReserveSimple(localTimedRef);
    }
    return null;
  }

  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Void)paramObject);
    if (this.wasFavorite)
      ToastUtil.makeToast(this.controller.context, R.string.delfavpart_sucess, 0).show();
    else
      ToastUtil.makeToast(this.controller.context, R.string.addfavpart_sucess, 0).show();
    // The list is refreshed so favourite markers match the new state.
    this.controller.adapter.notifyDataSetChanged();
  }
}
