/*
 * Supplies rows for the channel-select list from a VideoInfo list that the controller sets through
 * setChannels. Each row is built in code as a horizontal LinearLayout with two TextViews, ids 1
 * and 2, which later binds find again by those ids. Entries with playType 11 are disabled through
 * isEnabled and drawn grey. This matches ChannelSelectItemClickListener, which does not forward
 * those entries.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Builds channel rows in code. Each row shows a fixed-width number column and a second text
 * column.
 */
final class ChannelSelectListAdapter extends BaseAdapter
{
    final ChannelSelectController owner;
    /**
     * Held by reference, not copied. setChannels does not call notifyDataSetChanged, so the list
     * view updates only when that is called elsewhere.
     */
    private ArrayList channels;
    
    private ChannelSelectListAdapter( final ChannelSelectController owner ) {
        this.owner = owner;
    }
    
    /**
     * The byte argument is ignored. Other classes must use this constructor, since the
     * one-argument form is private.
     */
    ChannelSelectListAdapter( final ChannelSelectController owner, final byte b ) {
        this( owner );
    }
    
    public final void setChannels( final ArrayList channels ) {
        this.channels = channels;
    }
    
    @Override
    public final int getCount() {
        return ( this.channels == null ) ? 0 : this.channels.size();
    }
    
    @Override
    public final Object getItem( final int position ) {
        // Assumes channels is set. getCount returns 0 for null, so the ListView does not call this
        // in that case.
        return this.channels.get( position );
    }
    
    @Override
    public final long getItemId( final int position ) {
        // The row id is the channel's index field, not its position.
        return ( (VideoInfo)this.channels.get( position ) ).index;
    }
    
    @Override
    public final boolean isEnabled( final int position ) {
        // Rows with playType 11 are disabled, so they cannot be clicked. With a null list, the
        // default from BaseAdapter applies.
        return ( this.channels == null || ( (VideoInfo)this.channels.get( position ) ).playType != 11 ) && super.isEnabled( position );
    }
    
    @Override
    public final View getView( final int position, final View view, final ViewGroup viewGroup ) {
        // The position is bounded by getCount, which uses the same list.
        final VideoInfo videoInfo = (VideoInfo)this.channels.get( position );
        LinearLayout linearLayout;
        TextView textView;
        TextView textView2;
        // New rows are built once. Recycled rows are found again through the fixed ids 1 and 2,
        // which works only for views this method built.
        if ( view == null ) {
            linearLayout = new LinearLayout( this.owner.context );
            // 0 is HORIZONTAL.
            linearLayout.setOrientation( 0 );
            linearLayout.setBackgroundResource( R.drawable.select_channel_ctl_list_item );
            (textView = new TextView( this.owner.context )).setId( 1 );
            // This white is overwritten on every bind by the colour choice below.
            textView.setTextColor( -1 );
            // setTextSize(float) uses sp units, so the sizes scale with the user's font setting.
            textView.setTextSize( 18.0f );
            // Unit 1 is DIP, so the number column is 60 dp wide, which is 120 px at density 2.0.
            // -2 is WRAP_CONTENT, and gravity 16 is CENTER_VERTICAL.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( (int)TypedValue.applyDimension( 1, 60.0f, this.owner.context.getResources().getDisplayMetrics() ), -2 );
            layoutParams.gravity = 16;
            linearLayout.addView( (View)textView, layoutParams );
            // The second column has no fixed width and takes only the space its text needs.
            textView2 = new TextView( this.owner.context );
            textView2.setId( 2 );
            textView2.setTextSize( 17.0f );
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams( -2, -2 );
            layoutParams2.gravity = 16;
            linearLayout.addView( (View)textView2, layoutParams2 );
        }
        else {
            linearLayout = (LinearLayout)view;
            textView = (TextView)linearLayout.findViewById( 1 );
            textView2 = (TextView)linearLayout.findViewById( 2 );
        }
        // Both colours are set on every call because rows are recycled. -7829368 is Color.GRAY,
        // and -1 is white.
        if ( videoInfo.playType == 11 ) {
            textView.setTextColor( -7829368 );
            textView2.setTextColor( -7829368 );
        }
        else {
            textView.setTextColor( -1 );
            textView2.setTextColor( -1 );
        }
        // The number column shows priority, the same value that ChannelSelectItemClickListener
        // stores as selectedNumber.
        textView.setText( (CharSequence)String.valueOf( videoInfo.priority ) );
        // The second column shows the text of logoUrl.
        textView2.setText( (CharSequence)videoInfo.logoUrl );
        return (View)linearLayout;
    }
}
