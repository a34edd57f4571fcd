/*
 * Opens and plays a video source on a PlayView that it adds to the given layout, through a
 * MediaPlayerBase that is either DPlayer or the default player, and serves it as a PlayerControl.
 * open stores url and type and posts message 100 to VideoEngineHandler, which waits for the
 * surface before calling prepare. prepare creates or resets the player, PrepareTask sets the data
 * source in the background and posts 101, and 101 attaches the surface, registers this object for
 * the player callbacks and starts or prepares it. Most queries answer only in PREPARED or PLAYING,
 * and close drops pending messages and frees the player and any stream proxy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import galmevel.DPlayer.DPlayer;
import galmevel.Media.PlayView;
import galmevel.mobile.Dmplayer;

/**
 * Drives a MediaPlayerBase on a PlayView surface. State goes UNPREPARED, LOADING, BUFFERING,
 * PREPARED, PLAYING, and through RELEASING back to UNPREPARED. Opening runs as handler messages:
 * 100 waits for the surface, 102 runs PrepareTask, and 101 attaches the surface and starts.
 */
public final class VideoEngine
        implements SurfaceHolder.Callback, CompletionListener, PreparedListener, ErrorListener, BufferListener,
        SizeListener, InfoListener, SeekListener, PlayerControl {

  PlayView playView;
  String url;
  int sourceType;
  /**
   * Set by surfaceCreated; message 100 keeps polling until it is true.
   */
  boolean surfaceReady;
  /**
   * Chooses DPlayer over the default player; it also sets the surface type, the url choice, the
   * sizing and whether message 101 starts playback directly.
   */
  boolean useDPlayer;
  /**
   * Set only on the DPlayer path of message 101, with the width rounded up to a multiple of 32.
   */
  int videoWidth;
  int videoHeight;
  MediaPlayerBase player;
  int state;
  Handler handler;
  ErrorListener errorListener;
  SurfaceHolder surfaceHolder;

  private ReadyListener readyListener;
  private PlaybackListener playbackListener;
  private BufferingListener bufferingListener;
  private TimedTextListener timedTextListener;
  private Context context;
  private Dmplayer streamProxy;
  private boolean playPending;
  private Intent broadcastIntent;
  private int bufferPercent;
  /**
   * Seek requested before preparation; onPrepared applies it when it is above 0.
   */
  private int pendingSeek;
  private int reportedWidth;
  private int reportedHeight;

  public static final int UNPREPARED = 0; // 未做任何动作
  public static final int LOADING = 1; // 准备动作初始化状态，既preapre()后
  public static final int BUFFERING = 3; //准备动作后，但prepared()前
  public static final int PREPARED = 9; // 一般在onPrepared中被更新
  public static final int PLAYING = 10;
  public static final int RELEASING = 11;


  /**
   * Surface type 0 is SURFACE_TYPE_NORMAL and 3 is SURFACE_TYPE_PUSH_BUFFERS; the type is applied
   * only if a holder exists.
   */
  public final void setUseDPlayer(boolean aBoolean) {
    this.useDPlayer = aBoolean;
    if (this.surfaceHolder != null)
      if (this.useDPlayer)
        this.surfaceHolder.setType(0);
      else
        this.surfaceHolder.setType(3);
  }

  public VideoEngine(Context context, RelativeLayout relativeLayoutPutLayer) {
    this.videoWidth = 0;
    this.videoHeight = 0;
    this.player = null;
    this.streamProxy = null;
    this.reportedWidth = 0;
    this.reportedHeight = 0;

    this.state = UNPREPARED;
    this.handler = new VideoEngineHandler(this);

    this.broadcastIntent = new Intent("galmevel.Media.VideoEngine");
    this.context = context;

    this.playView = new PlayView(this.context);
    this.surfaceHolder = this.playView.getHolder();
    // useDPlayer is still false here, so the holder always starts as type 3 and setUseDPlayer
    // changes it later.
    if (this.useDPlayer)
      this.surfaceHolder.setType(0);
    else
      this.surfaceHolder.setType(3);
    this.surfaceHolder.addCallback(this);

    // Fills the parent (-1 is MATCH_PARENT) and centres the view (rule 13 is CENTER_IN_PARENT, -1
    // is TRUE).
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    params.addRule(13, -1);
    relativeLayoutPutLayer.addView(this.playView, params);
  }

  public final void open (String url, int type)
  {
    // Ignored while playing; the prepare itself waits in message 100 until the surface exists and
    // state is UNPREPARED.
    if ((url != null) && (!isPlaying())) {
      this.url = url;
      this.sourceType = type;
      this.handler.sendEmptyMessage(100);
    }
  }

  final synchronized void prepare (String url, int type) {
    this.state = LOADING;
    // If no buffer update arrives within 5 seconds, message 1 moves LOADING to BUFFERING.
    this.handler.sendEmptyMessageDelayed(1, 5000L);
    this.playPending = false;

    // Failures creating or resetting the player are swallowed; the finally block still posts
    // message 102, and PrepareTask logs if the player is null.
    try {
      this.bufferPercent = 0;
      prepareNotInMainThread(url, type);

    } catch (Throwable e) {
    }finally{
      Message msg = Message.obtain();
      msg.what = 102;
      // DPlayer and type 4 open the url field directly; every other case reads the fixed loopback
      // RTSP source.
      if (this.useDPlayer || sourceType == 4) 
        msg.obj = this.url;
      else
        msg.obj = "rtsp://127.0.0.1:8554/test.sdp";
      this.handler.sendMessage(msg);
    }

  }
  /**
   * Runs synchronously on the caller's thread. A player from an earlier open is reset and reused,
   * keeping the player kind and proxy it was created with; only a new player picks DPlayer or the
   * default factory.
   */
  private void prepareNotInMainThread(String url,int type){
    if (this.player != null) {
      this.player.reset();
    } else {
      // A stream proxy is created only for types 2 and 5 without DPlayer; the check reads the
      // field sourceType, while creation passes the argument type.
      if ((!this.useDPlayer) && ((this.sourceType == 2) || (this.sourceType == 5)))
        this.streamProxy = Dmplayer.create(url, type,
                this.context);
      MediaPlayerBase dplayer;
      if (this.useDPlayer) {
        Log.d("AbsMediaPlayer", "using DPlayer");
        dplayer = DPlayer.create();
      } else {
        Log.d("AbsMediaPlayer", "using DefMediaPlayer");
        dplayer = DefaultMediaPlayerFactory.create();
      }

      this.player = dplayer;
    }

  }

  @Override
  public final void surfaceChanged (SurfaceHolder sh, int format, int width, int height) {
  }

  @Override
  public final void surfaceCreated (SurfaceHolder sh) {
    this.surfaceReady = true;
  }

  @Override
  public final void surfaceDestroyed (SurfaceHolder sh) {
    // Only detaches the surface from the player; state is unchanged.
    if (this.player != null)
      this.player.deleteSurface();
  }

  @Override
  public final int getState() {
    return this.state;
  }

  public final void close()
  {
    release();
  }

  /**
   * Pending handler messages, including a waiting open and the loading timeout, are removed even
   * when nothing is loaded. The RELEASING state blocks re-entry, and the final broadcast carries
   * no extras.
   */
  private synchronized void release() {
    if (this.handler != null) this.handler.removeCallbacksAndMessages(null);

    if ((this.state == RELEASING) || (this.state == UNPREPARED)) {
      return;
    }
    this.state = RELEASING;
    if (this.streamProxy != null) {
      this.streamProxy.stop();
    }
    if (this.player != null) {
      try {
        this.player.quit();
      } catch (IllegalStateException e) {
      }
      this.player.release();
      this.player = null;
    }
    if (this.streamProxy != null) {
      this.streamProxy.release();
      this.streamProxy = null;
    }
    this.state = UNPREPARED;
    this.context.sendBroadcast(this.broadcastIntent);
  }

  public final void start() {
    // Outside PREPARED and PLAYING this only records playPending and does not start the player.
    if ((this.player == null) || ((this.state != PREPARED) && (this.state != PLAYING))) {
      this.playPending = true;
    } else {
      this.state = PLAYING;
      this.player.start();
      this.playPending = false;
    }
  }

  /**
   * True once the player has prepared, while it is PREPARED or PLAYING.
   */
  public final boolean isPrepared() {
    return (this.state == PREPARED) || (this.state == PLAYING);
  }

  public final void pause() {
    if ((this.player != null) && (this.state == PLAYING)) {
      this.player.pause();
    }
    this.playPending = false;
  }

  @Override
  public final int getDuration()
  {
    if ((this.player != null) && ((this.state == PLAYING) || (this.state == PREPARED)))
      return this.player.getDuration();
    return -1;
  }

  @Override
  public final synchronized int getCurrentPosition()
  {
    if ((this.player != null) && ((this.state == PLAYING) || (this.state == PREPARED)))
      return this.player.getCurrentPosition();
    return 0;
  }

  @Override
  public final void seekTo(int timeMs)
  {
    if ((this.player != null) && ((this.state == PLAYING) || (this.state == PREPARED)))
      this.player.seekTo(timeMs);
    else
      this.pendingSeek = timeMs;
  }

  @Override
  public final boolean isPlaying()
  {
    boolean bool = false;
    // An exception from the player reads as not playing.
    if ((this.player != null) && ((this.state == PLAYING) || (this.state == PREPARED)))
      try {
        bool = this.player.isPlaying();
      } catch (Exception e) {
      }
    return bool;
  }

  @Override
  public final int getBufferPercentage()
  {
    int i = 0;
    try {
      // Returns the last onBufferUpdate value, or 0 when there is no player.
      if (this.player != null)
        i = this.bufferPercent;
    }
    catch (Exception e) {
    }
    return i;
  }

  @Override
  public final SurfaceView getView() {
    return this.playView;
  }

  public final void setReadyListener(ReadyListener readyListener) {
    this.readyListener = readyListener;
  }

  public final void setPlaybackListener(PlaybackListener playbackListener) {
    this.playbackListener = playbackListener;
  }

  public final void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  public final void setBufferingListener(BufferingListener bufferingListener) {
    this.bufferingListener = bufferingListener;
  }

  /**
   * On the DPlayer path the surface buffer is sized from the callback arguments; otherwise the
   * view is resized from the player's own reported size.
   */
  @Override
  public final void onVideoSizeChanged(MediaPlayerBase player, int width, int height)
  {
    this.reportedWidth = player.getVideoWidth();
    this.reportedHeight = player.getVideoHeight();

    if (this.useDPlayer)
      this.surfaceHolder.setFixedSize(width, height);
    else
      this.playView.setSize(this.reportedWidth, this.reportedHeight);
  }

  @Override
  public final void onPrepared()
  {
    // State is PREPARED only while the ready listener runs and becomes PLAYING right after;
    // without a listener it goes straight to PLAYING.
    if (this.readyListener != null) {
      this.state = PREPARED;
      ReadyListener listener = this.readyListener;
      int i = this.sourceType;
      listener.onReady();
    }

    Log.e("VideoEngine", new StringBuilder().append("mViewWidth").append(this.playView.getWidth()+
            "mVidwHeight"+this.playView.getHeight())
            .toString());
    this.state = PLAYING;
    // The DPlayer player was already started in message 101.
    if (!this.useDPlayer) {
      this.player.start();
    }
    // A seek asked for before the player was prepared (the saved VOD position) is applied now.
    if (this.pendingSeek > 0) {
      this.player.seekTo(this.pendingSeek);
      this.pendingSeek = 0;
    }

  }

  @Override
  public final boolean onError(int what, int extra)
  {
    boolean bool = false;
    // Returns true only when a listener took the error.
    if (this.errorListener != null) {
      this.errorListener.onError(what, extra);
      bool = true;
    }

    return bool;
  }

  @Override
  public final void onCompletion() {
    if (this.playbackListener != null)
      this.playbackListener.onCompletion();
  }

  /**
   * The first update moves LOADING to BUFFERING. With DPlayer, 95 percent counts as prepared, once.
   */
  @Override
  public final void onBufferUpdate(int percent)
  {
    this.bufferPercent = percent;
    if (this.state == LOADING) {
      this.state = BUFFERING;
    }
    if (this.bufferingListener != null) {
      this.bufferingListener.onBuffering(percent);
    }

    // On the DPlayer path, message 101 starts the player without prepareAsync, and reaching 95
    // percent calls onPrepared from here.
    if ((this.useDPlayer) && (percent >= 95) && (this.state != PLAYING))
      onPrepared();
  }

  @Override
  public final void onInfo(int what)
  {
    if (this.timedTextListener != null) {
      TimedTextListener listener = this.timedTextListener;
    }
    Log.e("VideoEngine", new StringBuilder().append("Dplayer runned").append(what).toString());
  }
}
