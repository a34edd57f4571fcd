package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.player.camera.MainActivity;

/**
 * <code>ResetReceiver</code> clears the player-busy flag <code>hidden</code> when a broadcast
 * is received.
 * 
 */
public final class ResetReceiver extends BroadcastReceiver {
    /**
     * Clearing the flag on any broadcast lets the next playback start.
     */
    final MainActivity activity;
    
    public ResetReceiver(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity.getGalmevelApplication(activity).getDeviceInfo().hidden = false;
    }
}
