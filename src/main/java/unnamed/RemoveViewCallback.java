/*
 * When the guide overlay finishes, detaches its root view and clears the reference if one is set.
 * The main views are then initialised in every case, even when no overlay was present.
 */
package unnamed;

import galmevel.player.camera.MainActivity;

public final class RemoveViewCallback implements GuideListener {
    final MainActivity activity;
    
    public RemoveViewCallback(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFinished() {
        if (MainActivity.getNavView(activity) != null) {
            MainActivity.getRootLayout(activity).removeView(MainActivity.getNavView(activity).root);
            MainActivity.setNavView(activity, (GuideOverlay) null);
        }

        MainActivity.initMainViews(activity);
    }
}
