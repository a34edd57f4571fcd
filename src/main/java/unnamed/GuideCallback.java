/*
 * Closes the camera guide overlay when the player reports closing. The overlay's root view is
 * detached from the root layout and the reference is cleared, so a second close skips that step.
 * The floating view is then shown and refreshed.
 */
package unnamed;

import galmevel.player.camera.MainActivity;

public final class GuideCallback implements PlayerCallback {
    final MainActivity activity;
    
    public GuideCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClose() {
        if (MainActivity.getOverlay(activity) != null) {
            MainActivity.getRootLayout(activity).removeView(MainActivity.getOverlay(activity).root);
            MainActivity.setOverlay(activity, (CameraGuideOverlay) null);
        }
        
        MainActivity.getFloatingView(activity).setVisible(true);
        MainActivity.getFloatingView(activity).refresh();
    }
}
