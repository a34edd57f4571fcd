/*
 * Turns the player's numbered event messages into calls on whichever listener is set for each, on
 * the looper given at construction, so listeners run on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import galmevel.DPlayer.DPlayer;

/**
 * Delivers DPlayer's native events on the player's looper. Event codes: 1 prepared, 2 completed,
 * 3 buffer percentage (arg1), 5 video size (arg1 x arg2), 100 error (arg1, arg2), 200 info (arg1).
 */
public final class EventHandler extends Handler {

  private final DPlayer owner;
  private final DPlayer player;

  public EventHandler(DPlayer owner, DPlayer player, Looper looper) {
    super(looper);
    this.owner = owner;
    this.player = player;
  }

  @Override
  public final void handleMessage(Message msg) {
    // The same object as player, seen as MediaPlayerBase for the listener fields.
    MediaPlayerBase base = this.player;
    switch (msg.what) {
    case 1:
      // The owner is marked started before the prepared listener runs, so the listener already
      // sees that state; completion likewise marks it stopped first.
      DPlayer.markStarted(this.owner);
      if (base.preparedListener != null)
        base.preparedListener.onPrepared();
      break;
    case 2:
      DPlayer.markStopped(this.owner);
      if (this.player.completionListener != null)
        this.player.completionListener.onCompletion();
      break;
    case 3:
      if (base.bufferListener != null)
        base.bufferListener.onBufferUpdate(msg.arg1);
      break;
    case 5:
      if (this.player.sizeListener != null)
        this.player.sizeListener.onVideoSizeChanged(this.player, msg.arg1, msg.arg2);
      break;
    case 100:
      if (this.player.errorListener != null)
        this.player.errorListener.onError(msg.arg1, msg.arg2);
      break;
    case 200:
      if (this.player.infoListener != null)
        this.player.infoListener.onInfo(msg.arg1);
      break;
    // Codes not listed, such as 4, are dropped, as is any event whose listener is null.
    default:
      break;
    }
  }
}
