/*
 * Background step of VideoEngine's open sequence: sets the data source off the handler's thread,
 * then reports a nonzero result to the engine's errorListener as what 400 or posts message 101 so
 * the handler attaches the surface and starts.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

public final class PrepareTask extends AsyncTask {

  final VideoEngine engine;

  public PrepareTask(VideoEngine engine) {
    this.engine = engine;
  }

  @Override
  protected final Object doInBackground (Object[] params) {
    String[] urls = (String[])params;

    if (this.engine.player == null) {
      Log.e("VideoEngine", "player not init.");
    } else {
      int i = this.engine.player.setDataSource(urls[0]);
      if (i != 0) {
        if (this.engine.errorListener != null) {
          // This listener call runs on the background thread, not the handler's.
          this.engine.errorListener.onError(400, i);
        }
      }
      else {
        this.engine.handler.sendEmptyMessage(101);
      }
    }
    return null;
  }
}
