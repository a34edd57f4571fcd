/*
 * Defines the player contract shared by every backend. Callers set a data source and a display,
 * then start, pause, seek and release through the abstract methods. They also register error,
 * seek, info, size, completion and timed-text listeners, which each subclass stores and fires
 * itself. Only the prepared and buffer listeners are kept here, in protected fields that
 * subclasses read when they fire them.
 */
package unnamed;

import android.view.SurfaceHolder;

/**
 * A video player as VideoEngine drives it: DPlayer over the native library, or the one
 * DefaultMediaPlayerFactory makes over android.media.MediaPlayer. setDataSource and setDisplay
 * return 0 on success.
 */
public abstract class MediaPlayerBase
{
  /**
   * Null until setPreparedListener runs, so a subclass firing it has to check for null first.
   */
  protected PreparedListener preparedListener;
  /**
   * The same rule as preparedListener applies: it stays null until setBufferListener is called.
   */
  protected BufferListener bufferListener;

  public abstract int getCurrentPosition ();

  public abstract int getDuration ();

  public abstract int getVideoHeight ();

  public abstract int getVideoWidth ();

  public abstract void deleteSurface ();

  public abstract boolean isPlaying ();

  public abstract int setDisplay (SurfaceHolder holder);

  public abstract int setDataSource (String path);

  public abstract void start ();

  public abstract void quit ();

  public abstract void pause ();

  public abstract void seekTo (int timeMs);

  public abstract void release ();

  public abstract void reset ();

  public abstract void setErrorListener (ErrorListener listener);

  public abstract void setSeekListener (SeekListener listener);

  public abstract void setInfoListener (InfoListener listener);

  public abstract void setSizeListener (SizeListener listener);

  public abstract void setCompletionListener (CompletionListener listener);

  public abstract void setTimedTextListener (TimedTextListener listener);

  public abstract void onBufferStart ();

  public abstract void onBufferEnd ();

  /**
   * Called once the surface is set, before the listeners; nothing to do by default.
   */
  public void init () {
  }

  /**
   * A player that starts at once and reports readiness through buffer updates (DPlayer) needs no
   * prepare step.
   */
  public void prepareAsync () {
  }

  public void setPreparedListener (PreparedListener listener) {
    this.preparedListener = listener;
  }

  public void setBufferListener (BufferListener listener) {
    this.bufferListener = listener;
  }
}
