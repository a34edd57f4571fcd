/*
 * Receives broadcasts for the main activity and reacts to one action type only, clearing the
 * hidden flag on the device info that the activity's Galmevel application holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.player.camera.MainActivity;

public final class MainActionReceiver extends BroadcastReceiver {
    /**
     * Used only to reach the application object; the receiver never touches the activity's views.
     */
    final MainActivity activity;
    
    public MainActionReceiver(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only action type 5 clears the player-busy flag; a missing extra reads as 0 and is ignored.
        int type = intent.getIntExtra("action_type", 0);

        if (type == 5) {
            MainActivity.getGalmevelApplication(activity).getDeviceInfo().hidden = false;
        }
    }
}
