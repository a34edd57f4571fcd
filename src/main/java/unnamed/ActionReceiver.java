/*
 * Receives broadcasts for the audio screen and acts on the integer extra "action_type". Type 1
 * refreshes the panel's play state and play time, then stores the current time as the channel's
 * load time. Types 2 and 4 both call the activity's execute(). Any other value does nothing,
 * including the default 0 when the extra is absent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import galmevel.MediaPlay.AudioActivity;
import galmevel.player.camera.GalmevelApplication;

/**
 * 广播接收器
 */
public final class ActionReceiver extends BroadcastReceiver {
    final AudioActivity activity;

    public ActionReceiver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (intent.getIntExtra("action_type", 0)) {
            case 1:
                if (AudioActivity.getController(activity) != null) {
                    AudioActivity.getController(activity).refreshPlayState();
                    AudioActivity.getController(activity).resetPlayTime();
                }

                // An error is logged only when channel info exists and the settings update returns
                // false; with no channel info nothing is written.
                if (AudioActivity.getChannelInfo(activity) != null
                        && !((GalmevelApplication) activity.getApplication()).getSettings()
                                .updateChannelLoadTime(AudioActivity.getChannelInfo(activity),
                                        System.currentTimeMillis())) {
                    Log.e("AudioActivity", "update channel play_time failed .");
                }
                break;
            case 4:
                activity.execute();
                break;
            case 2:
                activity.execute();
                break;
        }
    }
}
