/*
 * Abstract base for a registration form: the constructor inflates the layout, looks up the four
 * text inputs and attaches BackClickListener and OkClickListener to the two buttons. Those
 * listeners work on this object's package-visible fields; OkClickListener validates the inputs and
 * calls onRegisterSuccess, while BackClickListener calls clearFields and then onCancel. Subclasses
 * supply just those two hooks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public abstract class RegisterView extends BaseView
{
    protected String email;
    protected MainActivity activity;
    Context context;
    private Button backButton;
    RelativeLayout root;
    /**
     * username, password and email are written by OkClickListener as it validates, so all three
     * are current only when onRegisterSuccess runs.
     */
    protected String username;
    EditText usernameInput;
    protected String password;
    EditText passwordInput;
    EditText secondPasswordInput;
    EditText emailInput;
    private Button okButton;
    
    @Override
    public final View getView() {
        return (View)this.root;
    }
    
    public RegisterView( final Context context, final MainActivity activity ) {
        this.context = context;
        this.activity = activity;
        this.root = (RelativeLayout)LayoutInflater.from( this.context ).inflate( R.layout.view_register, null );
        this.usernameInput = (EditText)this.root.findViewById( R.id.edittext_register_username );
        this.passwordInput = (EditText)this.root.findViewById( R.id.edittext_register_password );
        this.secondPasswordInput = (EditText)this.root.findViewById( R.id.edittext_sec_password );
        this.emailInput = (EditText)this.root.findViewById( R.id.edittext_email );
        this.backButton = (Button)this.root.findViewById( R.id.button_registerback );
        this.backButton.setOnClickListener( new BackClickListener( this ) );
        this.okButton = (Button)this.root.findViewById( R.id.button_registerok );
        this.okButton.setOnClickListener( new OkClickListener( this ) );
    }
    
    public final void clearFields() {
        // Empties the inputs only; the username, password and email strings keep their last
        // values.
        this.usernameInput.setText( (CharSequence)"" );
        this.passwordInput.setText( (CharSequence)"" );
        this.secondPasswordInput.setText( (CharSequence)"" );
        this.emailInput.setText( (CharSequence)"" );
        this.usernameInput.requestFocus();
    }
    
    protected abstract void onCancel();
    
    protected abstract void onRegisterSuccess();
}
