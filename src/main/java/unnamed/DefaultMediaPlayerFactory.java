/*
 * A factory whose create() wraps a new android.media.MediaPlayer in DefMediaPlayer. The
 * constructor registers the wrapper as every MediaPlayer listener. MediaPlayer callbacks then
 * reach whichever MediaPlayerBase listeners were set, and calls with no listener set are dropped.
 * The control methods pass straight through, so MediaPlayer's own state rules apply: set a source,
 * call prepareAsync, and start only after the prepared callback.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Makes the player VideoEngine uses when DPlayer is not: a MediaPlayerBase over
 * android.media.MediaPlayer.
 */
public final class DefaultMediaPlayerFactory {

  private DefaultMediaPlayerFactory() {
  }

  public static MediaPlayerBase create() {
    // Each call makes a separate player with its own MediaPlayer.
    return new DefMediaPlayer();
  }

  /**
   * Relays MediaPlayer's callbacks to the MediaPlayerBase listeners. setDataSource returns -1 when
   * the source cannot be set.
   */
  static final class DefMediaPlayer extends MediaPlayerBase implements MediaPlayer.OnPreparedListener,
      MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
      MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    private final MediaPlayer player = new MediaPlayer();
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private SizeListener sizeListener;
    private CompletionListener completionListener;

    DefMediaPlayer() {
      this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      // MediaPlayer only keeps the screen on while a display holder is set through setDisplay.
      this.player.setScreenOnWhilePlaying(true);
      // The wrapper itself receives every callback, which is why it implements all six MediaPlayer
      // listener interfaces.
      this.player.setOnPreparedListener(this);
      this.player.setOnCompletionListener(this);
      this.player.setOnErrorListener(this);
      this.player.setOnInfoListener(this);
      this.player.setOnBufferingUpdateListener(this);
      this.player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public int getCurrentPosition() {
      return this.player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
      return this.player.getDuration();
    }

    @Override
    public int getVideoHeight() {
      return this.player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
      return this.player.getVideoWidth();
    }

    @Override
    public void deleteSurface() {
      this.player.setDisplay(null);
    }

    @Override
    public boolean isPlaying() {
      return this.player.isPlaying();
    }

    @Override
    public int setDisplay(SurfaceHolder holder) {
      this.player.setDisplay(holder);
      // Always reports 0, whatever holder is passed.
      return 0;
    }

    @Override
    public int setDataSource(String path) {
      try {
        // Any failure, including a call in the wrong player state, is reported as -1 instead of
        // thrown.
        this.player.setDataSource(path);
        return 0;
      } catch (Exception e) {
        return -1;
      }
    }

    @Override
    public void prepareAsync() {
      // Returns at once; onPrepared fires later and reaches preparedListener.
      this.player.prepareAsync();
    }

    @Override
    public void start() {
      this.player.start();
    }

    @Override
    public void quit() {
      // After stop the player must be prepared again before start.
      this.player.stop();
    }

    @Override
    public void pause() {
      this.player.pause();
    }

    @Override
    public void seekTo(int timeMs) {
      this.player.seekTo(timeMs);
    }

    @Override
    public void release() {
      // The MediaPlayer cannot be used after this.
      this.player.release();
    }

    @Override
    public void reset() {
      // Returns the player to its idle state so setDataSource can be called again.
      this.player.reset();
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
      this.errorListener = listener;
    }

    @Override
    public void setSeekListener(SeekListener listener) {
    }

    @Override
    public void setInfoListener(InfoListener listener) {
      this.infoListener = listener;
    }

    @Override
    public void setSizeListener(SizeListener listener) {
      this.sizeListener = listener;
    }

    @Override
    public void setCompletionListener(CompletionListener listener) {
      this.completionListener = listener;
    }

    @Override
    public void setTimedTextListener(TimedTextListener listener) {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
      // preparedListener is inherited from MediaPlayerBase rather than set in this class.
      if (this.preparedListener != null)
        this.preparedListener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
      if (this.completionListener != null)
        this.completionListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
      // Returns false when no listener is set or the listener does not handle the error, and
      // MediaPlayer then calls onCompletion.
      return this.errorListener != null && this.errorListener.onError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
      if (this.infoListener != null)
        this.infoListener.onInfo(what);
      // Always reports the info as handled; only what is passed on and extra is dropped.
      return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
      // bufferListener is inherited from MediaPlayerBase.
      if (this.bufferListener != null)
        this.bufferListener.onBufferUpdate(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      // Passes this wrapper, not the raw MediaPlayer, to the listener.
      if (this.sizeListener != null)
        this.sizeListener.onVideoSizeChanged(this, width, height);
    }
  }
}
