/*
 * Clears the login form's inputs, then hands control to the view's onRegister.
 */
package unnamed;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
   final GalmevelLoginView view;

   RegisterClickListener(GalmevelLoginView view) {
      this.view = view;
   }

   public final void onClick(View clicked) {
      this.view.clearInputs();
      this.view.onRegister();
   }
}
