/*
 * Runs VideoEngine's open sequence and loading timeout on the handler's thread. Message 100 polls
 * every 300 ms until the surface exists and the engine is UNPREPARED, then calls prepare, and
 * message 102 starts a PrepareTask with the url in msg.obj. Message 101, posted by that task,
 * attaches the surface, registers the engine for the player callbacks, and starts DPlayer directly
 * or calls prepareAsync for the default player. Each case first removes queued copies of its own
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class VideoEngineHandler extends Handler {

  final VideoEngine engine;

  VideoEngineHandler(VideoEngine engine) {
    this.engine = engine;
  }

  @Override
  public final void handleMessage (Message msg) {
    switch (msg.what) {
    default:
      return;
    case 1: // loading timed out, treat the player as buffering
      this.engine.handler.removeMessages(1);
      if (this.engine.state == VideoEngine.LOADING) {
        this.engine.state = VideoEngine.BUFFERING;
      }
      break;
    case 100:
      this.engine.handler.removeMessages(100);

      // Reposted every 300 ms while the surface is missing or a stream is already in progress;
      // release removes this message too.
      if ((!this.engine.surfaceReady) || (this.engine.state != VideoEngine.UNPREPARED)) {
        sendEmptyMessageDelayed(100, 300L);
      } else {
        this.engine.prepare(this.engine.url, this.engine.sourceType);
      }

      break;
    case 101:
      this.engine.handler.removeMessages(101);

      MediaPlayerBase player = this.engine.player;
      try {
        if (player != null) {
          // A nonzero result is reported as what 400 when an error listener is set.
          int tag = this.engine.player.setDisplay(this.engine.surfaceHolder);
          if ((tag != 0) && (this.engine.errorListener != null)) {
            this.engine.errorListener.onError(400, tag);
          } else {
            if (this.engine.useDPlayer) {
              this.engine.videoWidth = this.engine.player.getVideoWidth();
              this.engine.videoHeight = this.engine.player.getVideoHeight();
              // round the width up to a multiple of 32
              if (this.engine.videoWidth % 32 != 0)
                this.engine.videoWidth = (this.engine.videoWidth + 32 - this.engine.videoWidth % 32);
              // The rounded width and the unrounded height size both the surface buffer and the
              // view; example: width 1270 has remainder 22 and becomes 1270 + 32 - 22 = 1280.
              this.engine.surfaceHolder.setFixedSize(this.engine.videoWidth, this.engine.videoHeight);
              this.engine.playView.setViewSize(this.engine.videoWidth, this.engine.videoHeight);
              this.engine.playView.setSize(this.engine.videoWidth, this.engine.videoHeight);
            }
            // Listeners are registered before start or prepareAsync, which lead to the prepared
            // and buffer callbacks.
            this.engine.player.init();
            this.engine.player.setInfoListener((InfoListener)this.engine);
            this.engine.player.setPreparedListener((PreparedListener)this.engine);
            this.engine.player.setSeekListener((SeekListener)this.engine);
            this.engine.player.setCompletionListener((CompletionListener)this.engine);
            this.engine.player.setErrorListener((ErrorListener)this.engine);
            this.engine.player.setBufferListener((BufferListener)this.engine);
            this.engine.player.setSizeListener((SizeListener)this.engine);

            if (this.engine.useDPlayer) {
              this.engine.player.start();
            }
            else {
              this.engine.player.prepareAsync();
            }
          }
        }
      }
      catch (Throwable e)
      {
        // Reported as a player error (what 1, unknown), so the activity shows its play-failed dialog.
        if (this.engine.errorListener != null) {
          this.engine.errorListener.onError(1, 0);
        }
      }

      break;
    case 102:
      this.engine.handler.removeMessages(102);
      String url = (String)msg.obj;
      // The AsyncTask runs setDataSource off this thread, and its success comes back as message
      // 101.
      new PrepareTask(this.engine).execute(new String[] { url });
    }
  }
}
