/*
 * Bridges an ad-close notification to the activity: when the ad reports it has closed, the
 * activity hides its video ad.
 */
package unnamed;

import galmevel.player.camera.MainActivity;

public final class ActivityRefresher implements AdCloseCallback {
    final MainActivity activity;
    
    public ActivityRefresher(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClose() {
        activity.hideVideoAd();
    }
}
