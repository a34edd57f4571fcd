/*
 * Wraps one MediaPlayer for an audio stream, optionally behind a stream proxy, and reports its
 * lifecycle as broadcasts. load strips the query from the url to decide whether to keep, restart
 * or start playback. prepare builds a fresh player and returns before it is ready, so start and
 * seekTo store pendingStart and seekOnPrepare, and onPrepared applies them. release tears down the
 * proxy and the player and clears active. CallStateWatcher, registered in the constructor, changes
 * callState, interruptedByCall and pendingStart and calls prepare and release as calls begin and
 * end. currentUrl and streamProxy are static, so every instance shares them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import galmevel.mobile.Dmplayer;

/**
 * Plays one audio stream through MediaPlayer and reports progress by broadcasting
 * "galmevel.Media.AudioEngine" with an "action_type" extra holding one of the codes below. One
 * Intent object is reused, so extras from earlier broadcasts, such as "percent", stay on later
 * ones.
 */
public final class AudioEngine
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

  MediaPlayer player;
  /**
   * Static, so it is shared across instances; CallStateWatcher reads it to prepare the stream
   * again after a call.
   */
  static String currentUrl;
  private static Dmplayer streamProxy;
  private Context context;
  
  /**
   * Type passed to load; CallStateWatcher releases type 1 during a call and pauses a type equal to
   * AudioManager.STREAM_MUSIC.
   */
  int mediaType;
  boolean pendingStart;
  private int seekOnPrepare;
  private int bufferPercent;
  private boolean active; // marked as true after calling prepare(), marked as false after calling release()
  boolean prepared; // marked as true after onPrepared() is called, reset to false in prepare()
  /**
   * Guards release against re-entry while it is tearing down.
   */
  private boolean stopping;
  /**
   * Set by CallStateWatcher only around its own release call, so that release skips the
   * STREAM_RELEASED broadcast.
   */
  boolean interruptedByCall;
  private Intent broadcastIntent;
  int callState;
  private TelephonyManager telephony;
  /**
   * When true, CallStateWatcher does not prepare a type 1 stream again after a call ends.
   */
  boolean keepPaused;
  
  public static final int MEDIA_ONPREPARE = 1; 
  public static final int MEDIA_ONERROR = 2; 
  public static final int MEDIA_ONBUFFER=3;
  public static final int MEDIA_ONCOMPLETE=4;
  public static final int STREAM_RELEASED = 5;
  
  public final void setKeepPaused (boolean flag) {
    this.keepPaused = flag;
  }

  public AudioEngine(Context context) {
    this.callState = TelephonyManager.CALL_STATE_IDLE;
    this.broadcastIntent = new Intent("galmevel.Media.AudioEngine");
    
    this.context = context;
    CallStateWatcher callStateWatcher = new CallStateWatcher(this);
    // Call-state changes reach CallStateWatcher only if the telephony service exists; without it,
    // calls do not interrupt playback.
    telephony = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephony != null) {
      telephony.listen(callStateWatcher, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  /**
   * Outcome by case: with no earlier url, or with an inactive engine, it prepares; with a
   * different url while active it releases first; with the same url while active it does nothing
   * and the current playback continues. Example: "a.mp3?t=1" then "A.MP3?t=2" compare equal, so an
   * active engine is left alone.
   */
  public final synchronized void load (String url, int type) {
    // compare both urls without their query part
    int index;
    index = currentUrl!=null ? currentUrl.indexOf('?'):-1;
    String current = index!=-1?currentUrl.substring(0,index):currentUrl;
    index = url!=null ? url.indexOf('?'):-1;
    String comurl = index!=-1?url.substring(0,index):url;

    if (current == null) {
      this.prepare(url, type);
    } else if(!current.equalsIgnoreCase(comurl) && this.active) {
      release();
      this.prepare(url, type);
    } else if (!current.equalsIgnoreCase(comurl) && !this.active){ // 如果URL不同，但是已经是处于未激活状态就不要直接调用release了,多余
      this.prepare(url, type);
    } else if (current.equalsIgnoreCase(comurl) && !this.active) { // 如果url相同，但是已经没有激活
      this.prepare(url,type);
    }    
    // Recorded in every case, including the do-nothing one, so a prepare at the end of a call uses
    // the latest url with its query.
    currentUrl = url;
    this.mediaType = type;
  }

  /**
   * Resets the state flags before the asynchronous prepare. Any exception is caught and reported by
   * broadcasting MEDIA_ONERROR; active stays true.
   */
  final void prepare (String url, int type) {
    if (url == null) {
      return;
    }
    this.active = true;
    this.prepared = false;
    this.pendingStart = false;
    this.seekOnPrepare = 0;
    try {
      // Type 1 urls that do not start with rtsp go through a stream proxy; a url shorter than four
      // characters throws from substring and ends as MEDIA_ONERROR.
      if ((type == 1) && (!url.substring(0, 4).toLowerCase().startsWith("rtsp"))) {
        streamProxy = Dmplayer.create(url, 1, this.context);
      }
      this.bufferPercent = 0;
      this.player = new MediaPlayer();
      this.player.setScreenOnWhilePlaying(true);
      // While a proxy is held, the player reads the fixed loopback RTSP source instead of url.
      if (streamProxy != null) {
        this.player.setDataSource("rtsp://127.0.0.1:8554/test.sdp");
      } else {
        this.player.setDataSource(url);
      }
      this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.player.setOnPreparedListener(this);
      this.player.setOnErrorListener(this);
      this.player.setOnBufferingUpdateListener(this);
      this.player.setOnCompletionListener(this);
      // Returns before the player is ready; onPrepared is called once it is, and until then start
      // and seekTo only record their requests.
      this.player.prepareAsync();
    } catch (Throwable e) {
      this.broadcastIntent.putExtra("action_type", MEDIA_ONERROR);
      this.context.sendBroadcast(this.broadcastIntent);
    }
  }

  public final synchronized void release() {
    if (this.stopping || !this.active)
      return;

    this.stopping = true;
    if (streamProxy != null)
      streamProxy.stop();
    if (this.player != null) {
      // MediaPlayer.stop throws IllegalStateException in states such as Error; ignoring it lets
      // the player still be released below.
      try {
        this.player.stop();
      } catch (IllegalStateException e) {
      }
      this.player.release();
      this.player = null;
    }
    if (streamProxy != null) {
      streamProxy.release();
      streamProxy = null;
    }

    // A release made by CallStateWatcher for a call sends no STREAM_RELEASED.
    if (!this.interruptedByCall) {
      this.broadcastIntent.putExtra("action_type", STREAM_RELEASED);
      this.context.sendBroadcast(this.broadcastIntent);
    }
    this.stopping = false;
    this.active = false;
  }

  /**
   * Before onPrepared this only records pendingStart, and onPrepared then starts the player.
   */
  public final synchronized void start()
  {
    if ((this.player == null) || (!this.prepared)) {
      this.pendingStart = true;
    } else {
      this.player.start();
      this.pendingStart = false;
    }
  }

  /**
   * Before onPrepared the position is kept in seekOnPrepare; a stored 0 is never applied, since
   * onPrepared seeks only for nonzero values.
   */
  public final synchronized void seekTo(int pos) {
    if ((this.player == null) || (!this.prepared))
      this.seekOnPrepare = pos;
    else
      this.player.seekTo(pos);
  }

  public final synchronized void pause() {
    if (this.player != null) {
      if ((this.prepared) && (this.player.isPlaying())) {
        this.player.pause();
      }
    }
    this.pendingStart = false;
  }

  /**
   * Reports the last onBufferingUpdate value, or 0 once the player is released.
   */
  public final synchronized int getBufferPercent() {
    if (this.player != null) {
      return this.bufferPercent;
    }
    return 0;
  }

  public final synchronized int getCurrentPosition() {
    if ((this.player != null) && (this.prepared)) {
      return this.player.getCurrentPosition();
    }
    return 0;
  }

  /**
   * Returns -1 while there is no prepared player.
   */
  public final synchronized int getDuration() {
    if ((this.player != null) && (this.prepared)) {
      return this.player.getDuration();
    }
    return -1;
  }

  public final synchronized boolean isPlaying() {
    if ((this.player != null) && (this.prepared)) {
      return this.player.isPlaying();
    }
    return false;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    this.bufferPercent = percent;
    this.broadcastIntent.putExtra("action_type", MEDIA_ONBUFFER);
    this.broadcastIntent.putExtra("percent", percent);
    this.context.sendBroadcast(this.broadcastIntent);
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    // Broadcast before release, so receivers see MEDIA_ONCOMPLETE ahead of STREAM_RELEASED.
    this.broadcastIntent.putExtra("action_type", MEDIA_ONCOMPLETE);
    this.context.sendBroadcast(this.broadcastIntent);
    release();

  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra) {
    this.broadcastIntent.putExtra("action_type", MEDIA_ONERROR);
    this.context.sendBroadcast(this.broadcastIntent);
    // Returning true marks the error as handled, so MediaPlayer does not follow it with
    // onCompletion; the player stays allocated until release is called.
    return true;
  }

  @Override
  public final void onPrepared(MediaPlayer mp) {
    this.prepared = true;
    // pendingStart is set true just before the check below, so every successful prepare starts
    // playback.
    this.pendingStart = true;
    this.broadcastIntent.putExtra("action_type", MEDIA_ONPREPARE);
    this.context.sendBroadcast(this.broadcastIntent);
    // The saved position is applied before start, so playback begins there.
    if (this.seekOnPrepare != 0) {
      this.player.seekTo(this.seekOnPrepare);
    }
    if (this.pendingStart)
      this.player.start();
  }
}
