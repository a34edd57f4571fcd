/*
 * Turns a tap in the channel-select list into a selection on its ChannelSelectController. The list
 * item is cast to VideoInfo, so the adapter must hold VideoInfo entries.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSelectItemClickListener implements AdapterView.OnItemClickListener
{
    final ChannelSelectController view;
    
    ChannelSelectItemClickListener( final ChannelSelectController view ) {
        this.view = view;
    }
    
    @Override
    public final void onItemClick( final AdapterView<?> adapterView, final View view, final int position, final long id ) {
        // Records the tapped channel's priority as the typed number. A playType 11 channel is
        // recorded but not passed to the listener.
        final VideoInfo channel = (VideoInfo)adapterView.getItemAtPosition( position );
        this.view.selectedNumber = channel.priority;
        // A missing listener is allowed; the number is stored either way.
        if ( this.view.listener != null && channel.playType != 11 ) {
            this.view.listener.onChannelSelected( channel );
        }
    }
}
