/*
 * Binds an AudioActivity to the remote audio service. On connect it stores the service interface,
 * hands it to the activity's controller and plays the URL extra from the activity's intent; on
 * disconnect it clears the stored service. The app's device description holds the last played url
 * without its query, and comparing it with the new url decides whether the same program is already
 * playing.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import galmevel.MediaPlay.AudioActivity;
import galmevel.player.camera.GalmevelApplication;

public final class AudioServiceConnection implements ServiceConnection {

  final AudioActivity activity;

  public AudioServiceConnection(AudioActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceDisconnected (ComponentName className)
  {
    AudioActivity.setPlayerService(this.activity, (IAudioService) null);
  }

  @Override
  public final void onServiceConnected (ComponentName className, IBinder service)
  {
    // True when the requested url is treated as a different program from the stored one.
    boolean bool = false;
    AudioActivity.setPlayerService(this.activity, AudioServiceStub.asInterface(service));
    try {
      if (AudioActivity.getPlayerService(this.activity) != null) {
        AudioActivity.getController(this.activity).setPlaybackService(AudioActivity.getPlayerService(this.activity));
        String str = this.activity.getIntent().getStringExtra("URL");
        AudioActivity.setReferrer(this.activity, this.activity.getIntent().getIntExtra("referrer", 0));
        if (str != null) {
          // a different program is requested unless the stored url matches the new one without its query
          if ((this.activity.app == null) || (this.activity.app.getDeviceInfo().description == null)) {
            bool = true;
          } else {
            // Example: stored "h/live" and requested "h/live?x=1" give url "h/live", which matches
            // ignoring case, so bool is false.
            int i = str.indexOf("?");
            String url = "";
            if (i > 0)
              url = str.substring(0, i);
            bool = !this.activity.app.getDeviceInfo().description.equalsIgnoreCase(url);
          }
          // Same program already playing: the controller only refreshes its play state and play
          // time, and playSource below is still called.
          if ((AudioActivity.getPlayerService(this.activity).isPlaying()) && (!bool)) {
            AudioActivity.getController(this.activity).refreshPlayState();
            AudioActivity.getController(this.activity).resetPlayTime();
          }
          AnalyticsReporter dm = ((GalmevelApplication)this.activity.getApplication()).getDataManager();
          if (dm != null) {
            // Start time of this play request, kept on the analytics data manager.
            dm.startTime = System.currentTimeMillis();
          }
          AudioActivity.getPlayerService(this.activity).playSource(str, AudioActivity.getMediaType(this.activity));

          AudioActivity.setUrl(this.activity, str);
          int j = AudioActivity.getUrl(this.activity).indexOf("?");
          // Stored without its query, matching how the comparison above strips it.
          if ((this.activity.app != null) && (j > 0)) {
            this.activity.app.getDeviceInfo().description = AudioActivity.getUrl(this.activity).substring(0, j);
          } else if (this.activity.app != null) {
            this.activity.app.getDeviceInfo().description = AudioActivity.getUrl(this.activity);
          }
        }
      }
    }
    catch (RemoteException e)
    {
    }
  }
}
