/*
 * Forwards any touch on the channel controller's root to its touchHandler, if one is set, and
 * returns true so the touch counts as handled even without a handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener implements View.OnTouchListener
{
    final ChannelSelectController view;
    
    ControllerTouchListener( final ChannelSelectController view ) {
        this.view = view;
    }
    
    @Override
    public final boolean onTouch( final View view, final MotionEvent motionEvent ) {
        if ( this.view.touchHandler != null ) {
            this.view.touchHandler.onTouched( this.view );
        }
        return true;
    }
}
