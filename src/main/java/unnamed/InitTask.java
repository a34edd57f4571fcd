/*
 * Runs start-up account and cloud work off the UI thread. It restores social accounts and
 * refreshes user info. It seeds the stored version value with "0" when that value is absent, then
 * syncs. A further sync is scheduled only when a preferences flag marks local changes.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import galmevel.player.camera.MainActivity;

public final class InitTask extends AsyncTask {
	final MainActivity activity;

	private InitTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	public InitTask(MainActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		SocialAccountManager.getInstance();
		SocialAccountManager.restoreSocialAccounts(activity);
		CloudSync.getInstance();
		CloudSync.refreshUserInfo(activity);
        
        String cachedVersion = DbOperator.getInstance().getInfoValue("mydopoolversion");
        // Both null and an empty string count as missing, so the value is written only when
        // nothing usable is stored and is otherwise left as is.
        if (cachedVersion == null || cachedVersion.length() == 0) {
            DbOperator.getInstance().insertInfo("mydopoolversion", "0");
        }
        
        CloudSync.syncMyGalmevel(activity);
        
    	// A sync is scheduled only while there is pending work: local changes not uploaded yet.
    	if (activity.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE).getBoolean("mydopoolchanged", false)) {
    	    CloudSync.scheduleSync(activity);
    	}
    	
    	return null;
    }
}
