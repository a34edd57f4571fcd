/*
 * Handles a tap on the register view's back button by emptying its input fields first and then
 * calling its onCancel hook.
 */
package unnamed;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final RegisterView view;
    
    BackClickListener( final RegisterView view ) {
        this.view = view;
    }
    
    @Override
    public final void onClick( final View view ) {
        this.view.clearFields();
        this.view.onCancel();
    }
}
