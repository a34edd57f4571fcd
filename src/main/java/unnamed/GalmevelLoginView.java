/*
 * Builds the login form from its layout and wires the two buttons to listeners that call back into
 * the subclass. LoginClickListener validates the fields, stores username and password and then
 * calls onLogin. RegisterClickListener clears the inputs and then calls onRegister. Subclasses
 * supply both actions and read the credentials from the protected fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public abstract class GalmevelLoginView extends BaseView {
   protected MainActivity activity;
   private Button loginButton;
   Context context;
   LinearLayout rootView;
   EditText passwordInput;
   protected String username;
   private Button registerButton;
   EditText usernameInput;
   protected String password;


   public GalmevelLoginView(Context context, MainActivity activity) {
      this.context = context;
      this.activity = activity;
      this.rootView = (LinearLayout)View.inflate(this.context, R.layout.view_login_galmevel, null);
      this.usernameInput = (EditText)this.rootView.findViewById(R.id.username_input);
      this.passwordInput = (EditText)this.rootView.findViewById(R.id.password_input);
      this.loginButton = (Button)this.rootView.findViewById(R.id.btn_dopoollogin);
      this.registerButton = (Button)this.rootView.findViewById(R.id.btn_dopoolregister);
      this.loginButton.setOnClickListener(new LoginClickListener(this));
      this.registerButton.setOnClickListener(new RegisterClickListener(this));
   }

   public final View getView() {
      return this.rootView;
   }

   protected abstract void onLogin();

   protected abstract void onRegister();

   /**
    * Empties both fields and puts focus back on the username field. RegisterClickListener calls
    * this before onRegister.
    */
   public final void clearInputs() {
      this.usernameInput.setText("");
      this.passwordInput.setText("");
      this.usernameInput.requestFocus();
   }
}
