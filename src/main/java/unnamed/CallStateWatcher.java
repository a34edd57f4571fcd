/*
 * Pauses or tears down AudioEngine playback while a phone call rings or is active, and resumes it
 * when the line goes idle. engine.callState keeps the last state, so only the first idle after a
 * call acts. A type equal to AudioManager.STREAM_MUSIC is paused and restarted; type 1 is released
 * and later prepared again from AudioEngine.currentUrl.
 */
package unnamed;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateWatcher extends PhoneStateListener {

  final AudioEngine engine;

  CallStateWatcher(AudioEngine engine) {
    this.engine = engine;
  }

  @Override
  public final void onCallStateChanged (int state, String incomingNumber)
  {
    switch (state) {
    case TelephonyManager.CALL_STATE_IDLE:
      if (this.engine.callState != TelephonyManager.CALL_STATE_IDLE) {
        this.engine.callState = TelephonyManager.CALL_STATE_IDLE;
        switch (this.engine.mediaType) {
        case AudioManager.STREAM_MUSIC:
          if (this.engine.player != null && this.engine.prepared) {
            this.engine.player.start();
            this.engine.pendingStart = false;
          } else {
            this.engine.pendingStart = true;
          }
          break;
        case 1:
          // A released engine has a null player, so this prepares again the stream released when
          // the call began, unless keepPaused is set.
          if (!this.engine.keepPaused && this.engine.player == null && AudioEngine.currentUrl != null)
            this.engine.prepare(AudioEngine.currentUrl, this.engine.mediaType);
        }
      }
      break;
    case TelephonyManager.CALL_STATE_RINGING:
    case TelephonyManager.CALL_STATE_OFFHOOK:
      if (this.engine.mediaType == 1) {
        // Set around release so that a call interruption broadcasts no STREAM_RELEASED.
        this.engine.interruptedByCall = true;
        this.engine.release();
        this.engine.interruptedByCall = false;
      } else if ((this.engine.mediaType == AudioManager.STREAM_MUSIC) && 
        (this.engine.player != null)) {
        this.engine.player.pause();
      }

      this.engine.callState = state;
    }
  }
}
