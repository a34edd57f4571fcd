/*
 * Base controller for on-screen playback controls over a PlayerControl. show makes the controls
 * visible, starts the per-second progress loop (message 2) and arms an auto-hide after timeoutMs
 * (message 1), both handled by ControlsHandler; hide and onPause stop the loop. updateProgress
 * maps position, duration and buffer onto a seek bar scaled 0 to 1000, and formatTime renders
 * millisecond times. Taps read the player, so setPlayer comes before them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.Media.PlayView;

import java.util.Formatter;
import java.util.Locale;

public class PlayerBase {
  protected PlayerControl player;
  protected SeekBar seekBar;
  protected TextView currentTimeView;
  protected TextView totalTimeView;
  protected PlayView playView;
  protected boolean showing;
  protected VisibilityListener visibilityListener;
  /**
   * Control mode; only mode 4 shows total time and maps position to the seek bar, and any other
   * mode keeps the bar at 0.
   */
  protected int mode;
  protected View controlsView;
  protected boolean playing;
  private int lastPosition;
  Handler handler;
  StringBuilder formatBuilder;
  Formatter formatter;
  /**
   * Auto-hide delay in milliseconds, used by show and scheduleHide.
   */
  private static int timeoutMs = 5000;
  private GestureDetector.SimpleOnGestureListener gestureListener;

  public PlayerBase (int controlMode ) {
    this.gestureListener = new TapGestureListener(this);
    this.handler = new ControlsHandler(this);
    this.mode = controlMode;
    this.formatBuilder = new StringBuilder();
    this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
  }

  public final void setPlayer (PlayerControl playerControl) {
    this.player = playerControl;
    if (this.player != null) {
      // The player's view must be a PlayView, or this cast throws ClassCastException.
      this.playView = ((PlayView)this.player.getView());
    }
    if (this.playView == null) {}
  }

  /**
   * Only ACTION_UP is handled, and it goes straight to the tap listener, so every touch that ends
   * counts as a tap.
   */
  public final void handleTouch (MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP)
      this.gestureListener.onSingleTapUp(ev);
  }

  public void hide ()
  {
    if (this.controlsView != null)
      this.controlsView.setVisibility(View.GONE);
    this.handler.removeMessages(2);
    this.showing = false;
  }

  /**
   * controlsView must be set before this is called.
   */
  public void show ()
  {
    this.controlsView.setVisibility(View.VISIBLE);
    this.controlsView.requestFocus();
    updateProgress();
    this.handler.sendEmptyMessage(2);
    Message msg = this.handler.obtainMessage(1);
    final int what=1;
    // Drops any earlier hide message, so the timeout restarts from now.
    this.handler.removeMessages(what);
    this.handler.sendMessageDelayed(msg, timeoutMs);
    this.showing = true;
  }

  public final void refreshTotalTime() {
    if ((this.mode == 4) && (this.player != null) && (this.totalTimeView != null))
      this.totalTimeView.setText(formatTime(this.player.getDuration()));
  }

  /**
   * Returns the position just read, the last one read when there is no seek bar, or 0 without a
   * player. Example in mode 4: position 30000 of duration 120000 gives progress 250, and a 40
   * percent buffer gives secondary progress 400.
   */
  final int updateProgress()
  {
    int position=0;
    long pos;
    long duration;
    if (this.player != null) {
      if (this.seekBar != null) {
        this.lastPosition = 0;
        position = this.player.getCurrentPosition();
        this.lastPosition = position;
        if (this.currentTimeView != null) {
          this.currentTimeView.setText(formatTime(position));
        }
        switch (this.mode)
        {
        default:
          this.seekBar.setProgress(0);
          break;
        case 4:
          pos = 0L;
          duration = this.player.getDuration();
          // A zero or -1 duration leaves the primary progress unchanged.
          if (duration > 0L) {
            pos = 1000L * position / duration;
            this.seekBar.setProgress((int)pos);
          }
          int percent = this.player.getBufferPercentage();
          this.seekBar.setSecondaryProgress(percent * 10);
        }
      }
      position = this.lastPosition;
    }
    return position;
  }

  protected final void initSeekBar() {
    if (this.seekBar != null) {
      // A per-mille scale shared by updateProgress and PlayerSeekBarListener.
      this.seekBar.setMax(1000);
      this.seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
    }
  }

  /**
   * setLength(0) empties the shared builder first; otherwise the formatter would append to the
   * previous result. Example: 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
   */
  String formatTime(int position) {
    int totalSeconds = position / 1000;
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours = totalSeconds / 3600;
    this.formatBuilder.setLength(0);
    return hours > 0 ? this.formatter.format("%d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString() : this.formatter.format("%02d:%02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString();
  }

  /**
   * Playback has started: the total time of a VOD stream is known from here on.
   */
  public void onPlay() {
    this.playing = true;
    refreshTotalTime();
  }

  /**
   * Stops the progress loop; onResume restarts it only if the controls are showing.
   */
  public void onPause() {
    this.playing = false;
    this.handler.removeMessages(2);
  }

  public void onResume() {
    if (this.showing)
      this.handler.sendEmptyMessage(2);
  }

  /**
   * Hides the controls after the usual timeout.
   */
  public final void scheduleHide() {
    this.handler.removeMessages(1);
    this.handler.sendEmptyMessageDelayed(1, timeoutMs);
  }

  public final void setVisibilityListener(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

}
