/*
 * Validates the login form before calling the view's onLogin. The username must be non-empty and
 * pass CloudSync.isAlphaNumeric, and the password must be non-empty. Each failure shows its own
 * prompt, unless the activity reports itself destroyed.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import galmevel.player.camera.R;

final class LoginClickListener implements View.OnClickListener {
   final GalmevelLoginView view;


   LoginClickListener(GalmevelLoginView view) {
      this.view = view;
   }

   public final void onClick(View clicked) {
      // Both values are stored on the view first, so onLogin reads them from the username and
      // password fields.
      this.view.username = CloudSync.getTextValue(this.view.usernameInput);
      this.view.password = CloudSync.getTextValue(this.view.passwordInput);
      String value = this.view.username;
      if(value != null && value.length() > 0) {
         value = this.view.username;
         // With username "ab" and an empty password, this check passes and the pass_null prompt is
         // shown.
         if(CloudSync.isAlphaNumeric(value)) {
            value = this.view.password;
            if(value != null && value.length() > 0) {
               GalmevelLoginView loginView = this.view;
               InputMethodManager inputManager = (InputMethodManager)loginView.context.getSystemService("input_method");
               // The soft keyboard is hidden before onLogin runs.
               inputManager.hideSoftInputFromWindow(loginView.usernameInput.getWindowToken(), 0);
               this.view.onLogin();
            } else if(!this.view.activity.isDestroyedFlag()) {
               CloudSync.showPrompt(this.view.context, this.view.context.getString(R.string.pass_null));
            }
         } else if(!this.view.activity.isDestroyedFlag()) {
            CloudSync.showPrompt(this.view.context, this.view.context.getString(R.string.user_error));
         }
      } else {
         // With an empty username, the prompt depends on the password: a filled password gives
         // user_null, and an empty one gives username_pass_not_null.
         value = this.view.password;
         if(value != null && value.length() > 0) {
            if(!this.view.activity.isDestroyedFlag()) {
               CloudSync.showPrompt(this.view.context, this.view.context.getString(R.string.user_null));
            }
         } else if(!this.view.activity.isDestroyedFlag()) {
            CloudSync.showPrompt(this.view.context, this.view.context.getString(R.string.username_pass_not_null));
         }
      }
   }
}
