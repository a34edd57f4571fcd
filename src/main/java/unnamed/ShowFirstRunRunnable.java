/*
 * Shows the camera guide overlay. It marks the activity as restoring, hides the main content, and
 * creates the overlay with the activity's player listener as its callback. It then adds the
 * overlay's root view to the root layout and makes it visible. The overlay must be stored first,
 * because the later steps read it back through getOverlay.
 */
package unnamed;

import galmevel.player.camera.MainActivity;

public final class ShowFirstRunRunnable implements Runnable {
    final MainActivity activity;
    
    public ShowFirstRunRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        MainActivity.markRestoring(activity);
        activity.setContentVisible(false);
        MainActivity.setOverlay(activity, new CameraGuideOverlay(activity));
        MainActivity.getOverlay(activity).callback = MainActivity.getPlayerListener(activity);
        MainActivity.getRootLayout(activity).addView(MainActivity.getOverlay(activity).root);
        MainActivity.getOverlay(activity).setVisible(true);
    }
}
