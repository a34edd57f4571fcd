/*
 * Swallows every touch on the channel list's title area by returning true, so those touches stop
 * there and never reach the controller's root listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TitleTouchConsumer implements View.OnTouchListener
{
    final ChannelSelectController view;
    
    TitleTouchConsumer( final ChannelSelectController view ) {
        this.view = view;
    }
    
    @Override
    public final boolean onTouch( final View view, final MotionEvent motionEvent ) {
        return true;
    }
}
