/*
 * Validates the registration form in a fixed order when OK is tapped and stops at the first
 * failure: username present and passing CloudSync.isAlphaNumeric, password present, confirmation
 * present and equal to the password, email present and passing CloudSync.isValidEmail. Each
 * failure shows one prompt through CloudSync.showPrompt unless the activity is flagged destroyed;
 * only when all checks pass does it call onRegisterSuccess.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import galmevel.player.camera.R;

final class OkClickListener implements View.OnClickListener
{
    final RegisterView view;
    
    OkClickListener( final RegisterView view ) {
        this.view = view;
    }
    
    @Override
    public final void onClick( final View view ) {
        // Stored on the view before checking, so a rejected username still replaces the old value.
        this.view.username = CloudSync.getTextValue( this.view.usernameInput );
        Log.e( "Register", "usenamelength=" + this.view.usernameInput.getWidth() );
        if ( this.view.username == null || this.view.username.length() <= 0 ) {
            if ( !this.view.activity.isDestroyedFlag() ) {
                CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.user_null ) );
            }
        }
        else if ( !CloudSync.isAlphaNumeric( this.view.username ) ) {
            if ( !this.view.activity.isDestroyedFlag() ) {
                CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.user_error ) );
            }
        }
        else {
            // Read only after the username passes; on an earlier failure the view keeps its
            // previous password.
            this.view.password = CloudSync.getTextValue( this.view.passwordInput );
            if ( this.view.password == null || this.view.password.length() <= 0 ) {
                if ( !this.view.activity.isDestroyedFlag() ) {
                    CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.pass_null ) );
                }
            }
            else {
                // The confirmation stays local and is never stored on the view.
                final String confirmPassword = CloudSync.getTextValue( this.view.secondPasswordInput );
                if ( confirmPassword == null || confirmPassword.length() <= 0 ) {
                    if ( !this.view.activity.isDestroyedFlag() ) {
                        CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.sec_pass_null ) );
                    }
                }
                else if ( !this.view.password.equals( confirmPassword ) ) {
                    if ( !this.view.activity.isDestroyedFlag() ) {
                        CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.pass_error ) );
                    }
                }
                else {
                    // Read only after both passwords match.
                    this.view.email = CloudSync.getTextValue( this.view.emailInput );
                    if ( this.view.email == null || this.view.email.length() <= 0 ) {
                        if ( !this.view.activity.isDestroyedFlag() ) {
                            CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.email_null ) );
                        }
                    }
                    else if ( !CloudSync.isValidEmail( this.view.email ) ) {
                        if ( !this.view.activity.isDestroyedFlag() ) {
                            CloudSync.showPrompt( this.view.context, this.view.context.getString( R.string.email_error ) );
                        }
                    }
                    else {
                        // Reached with username, password and email all set on the view from this
                        // tap.
                        this.view.onRegisterSuccess();
                    }
                }
            }
        }
    }
}
