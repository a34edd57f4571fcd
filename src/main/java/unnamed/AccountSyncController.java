/*
 * Registration form wired to a LoginPanel. Cancelling swaps the panel back to the login view. A
 * successful form submission runs the server registration on a new thread. On the success text,
 * the credentials are copied to the login controller and its login runs on that same thread. Any
 * other text is sent to the panel's handler as an error.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

/**
 * Own-account registration form of the login panel. A registered account is signed in at once
 * (900/901 as for a login); a refused one reports the server's text as 902.
 */
final class AccountSyncController extends RegisterView {
    final LoginPanel panel;

    AccountSyncController(LoginPanel panel, Context context, MainActivity activity) {
        super(context, activity);
        this.panel = panel;
    }

    @Override
    protected final void onCancel() {
        this.panel.showContent(this.panel.loginController.rootView);
    }

    @Override
    protected final void onRegisterSuccess() {
        // Input is disabled and loading is shown before the thread starts. Nothing in this method
        // turns them back on.
        this.activity.inputEnabled = false;
        this.activity.showLoading(true);
        new Thread() {
            @Override
            public void run() {
                String result = CloudSync.register(context, username, password, email, activity.getGalmevelApp().getEpgLoader());
                // Success is recognised only by exact equality with the localized register_success
                // string. Any other result is treated as error text.
                if (result.equals(context.getString(R.string.register_success))) {
                    panel.loginController.username = username;
                    panel.loginController.password = password;
                    // This uses run, not start, so the login executes synchronously on this worker
                    // thread.
                    new LoginThread(panel.loginController).run();
                    return;
                }
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("error", result);
                message.setData(bundle);
                message.what = 902;
                panel.handler.sendMessage(message);
            }
        }.start();
    }
}
