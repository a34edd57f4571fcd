/*
 * Stand-in for the social sign-in SDK's Sina register-by-SMS task. The service is not available
 * here, so the task runs and sends nothing.
 */
package unnamed;

import android.os.AsyncTask;

public final class RegisterTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Both arguments are ignored by this stub.
	 */
	public RegisterTask(OAuthController controller, byte unused) {
	}

	protected Void doInBackground(Void... params) {
		return null;
	}
}
