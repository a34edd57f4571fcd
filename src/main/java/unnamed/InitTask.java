package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.MainActivity;

/**
 * Restores accounts and user data in the background and seeds the stored version.
 */
public final class InitTask extends AsyncTask {
	final MainActivity activity;

	private InitTask(MainActivity activity) {
		this.activity = activity;
	}

	public InitTask(MainActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		SocialAccountManager.getInstance();
		SocialAccountManager.restoreSocialAccounts(activity);
		UserUtils.getInstance();
		UserUtils.refreshUserInfo(activity);
        
        String cachedVersion = DbOperator.getInstance().getInfoValue("mydopoolversion");
        // The version entry is seeded with "0" only when it is missing or empty, so the sync below
        // always finds a value.
        if (cachedVersion == null || cachedVersion.length() == 0) {
            DbOperator.getInstance().insertInfo("mydopoolversion", "0");
        }
        
        UserUtils.syncMyGalmevel(activity);
        
    	// A sync is scheduled only while there is pending work.
    	if (MainActivity.getGalmevelApplication(activity).getDeviceInfo().pendingCount > 0) {
    	    UserUtils.scheduleSync(activity);
    	}
    	
    	return null;
    }
}
