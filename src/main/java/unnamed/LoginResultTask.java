/*
 * Refreshes user info from the panel's context in the background, then sends the saved bundle to
 * the panel's handler.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

/**
 * After a successful own-account login, reloads the user info from the stored login (and pulls the
 * cloud data when the server has a newer version), then hands the result bundle on as 901, which
 * shows the logged-in view.
 */
final class LoginResultTask extends AsyncTask<Void, Void, Void> {
    final LoginPanel panel;
    final Bundle result;

    LoginResultTask(LoginPanel panel, Bundle result) {
        this.panel = panel;
        this.result = result;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Runs off the UI thread; message 901 is sent only after it returns.
        CloudSync.refreshUserInfo(this.panel.context);
        return null;
    }

    @Override
    protected final void onPostExecute(Void v) {
        Message message = new Message();
        message.what = 901;
        // The login bundle given at construction goes on unchanged.
        message.setData(this.result);
        this.panel.handler.sendMessage(message);
    }
}
