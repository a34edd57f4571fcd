/*
 * Restarts the shared player off the main thread: it releases the PlayerManager singleton, builds
 * play options from the activity and the application's EPG loader, then starts playback with them.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.MainActivity;

public final class PlayerInitTask extends AsyncTask {
    final MainActivity activity;

    private PlayerInitTask(MainActivity activity) {
        this.activity = activity;
    }

    
    /**
     * The byte argument is ignored.
     */
    public PlayerInitTask(MainActivity activity, byte b) {
        this(activity);
    }

    protected final Object doInBackground(Object[] params) {
        return initPlayer();
    }

    private Void initPlayer() {
        try {
            PlayerManager ln = PlayerManager.getInstance();
            MainActivity mainActivity = this.activity;
            ln.release();

            PlayOptions playOpts = PlayOptionsFactory.create(this.activity, MainActivity.getGalmevelApplication(this.activity).getEpgLoader());

            MainActivity mainActivity2 = this.activity;
            
            PlayerManager.getInstance().start(playOpts);

        } catch (PlayerException e) {
            // A PlayerException is only printed; the task returns null either way.
            e.printStackTrace();
        }
        return null;
    }
}
