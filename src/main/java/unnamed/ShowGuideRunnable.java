/*
 * Shows the navigation guide overlay. It marks the activity as restoring, hides the content,
 * attaches the page listener, and adds the overlay's root view to the root layout. It then stores
 * isshowguide as false so the preference no longer flags the guide for showing.
 */
package unnamed;

import android.content.SharedPreferences;

import galmevel.player.camera.MainActivity;

public final class ShowGuideRunnable implements Runnable {
    final MainActivity activity;
    final SharedPreferences prefs;
    
    public ShowGuideRunnable(MainActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }
    
    @Override
    public final void run() {
        MainActivity.markRestoring(activity);
        activity.setContentVisible(false);

        MainActivity.setNavView(activity, new GuideOverlay(activity));
        MainActivity.getNavView(activity).listener = MainActivity.getPageListener(activity);
        MainActivity.getRootLayout(activity).addView(MainActivity.getNavView(activity).root);
        MainActivity.getNavView(activity).setVisible(true);
        
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("isshowguide", false);
        // commit writes synchronously, so the flag is saved before run returns.
        ed.commit();
    }
}
