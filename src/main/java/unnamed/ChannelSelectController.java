/*
 * Numeric keypad that narrows a channel list as digits are typed and hands the chosen channel to a
 * listener. Each key press in onClick builds a candidate number from selectedNumber, keeps it only
 * if it does not exceed maxValue, and then calls refresh, which filters the channels into the list
 * adapter and updates the count and title texts. setChannels installs the list, derives maxValue
 * from its size and refreshes; until then, or while the list is null, refresh shows the progress
 * bar instead. The OK key picks a channel by its position in the full list, not from the filtered
 * rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

public final class ChannelSelectController extends BaseView implements View.OnClickListener
{
    /**
     * Same -1 sentinel that selectedNumber holds when nothing is typed.
     */
    public static final int SELECTION_NONE = -1;
    Context context;
    /**
     * VideoInfo entries in full, unfiltered order; null means not yet loaded, which refresh shows
     * as the progress bar.
     */
    private ArrayList channels;
    private ChannelSelectListAdapter channelAdapter;
    private TextView channelCountText;
    /**
     * Upper bound for a typed number. Holds 999 until setChannels replaces it with the first power
     * of ten above the channel count.
     */
    private int maxValue = 999;
    private ProgressBar progressBar;
    /**
     * Digits typed so far as an int, or -1 for none. Leading zeros are lost, so typing 0 then 5
     * gives 5.
     */
    int selectedNumber;
    private TextView titleInput;
    private ListView channelList;
    public RelativeLayout root;
    public ChannelSelectListener listener;
    /** Told of a touch on the controller outside its list title. */
    public TouchHandler touchHandler;

    public interface TouchHandler {
        void onTouched( ChannelSelectController controller );
    }
    AdapterView.OnItemClickListener itemClickListener = new ChannelSelectItemClickListener( this );
    
    public ChannelSelectController( final Context context ) {
        this.context = context;
        this.selectedNumber = -1;
        (root = (RelativeLayout)LayoutInflater.from( this.context ).inflate( R.layout.select_channel_controller, null )).setOnTouchListener( new ControllerTouchListener( this ) );
        this.root.findViewById( R.id.select_channel_controller_number_one ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_two ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_three ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_four ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_five ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_six ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_seven ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_eight ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_nine ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_number_zero ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_backspace ).setOnClickListener( (View.OnClickListener)this );
        this.root.findViewById( R.id.select_channel_controller_ok ).setOnClickListener( (View.OnClickListener)this );
        // This listener returns true, so touches on the title area end there and never reach the
        // root's listener.
        this.root.findViewById( R.id.select_channel_controller_list_title_layout ).setOnTouchListener( new TitleTouchConsumer( this ) );
        this.titleInput = (TextView)this.root.findViewById( R.id.select_channel_controller_list_title_input );
        this.channelCountText = (TextView)this.root.findViewById( R.id.select_channel_controller_list_title_channel_count );
        this.channelList = (ListView)this.root.findViewById( R.id.select_channel_controller_list );
        (this.progressBar = (ProgressBar)this.root.findViewById( R.id.select_channel_controller_list_progress )).setVisibility( 8 );
        this.channelAdapter = new ChannelSelectListAdapter( this, (byte)0 );
        this.channelList.setAdapter( this.channelAdapter );
        this.channelList.setOnItemClickListener( this.itemClickListener );
    }
    
    @Override
    public final void refresh() {
        // 0 is View.VISIBLE. A hidden controller skips filtering but still calls super.refresh.
        if ( this.root.getVisibility() == 0 ) {
            // A null list means the channels are still loading. The early return also skips
            // super.refresh.
            if ( this.channels == null ) {
                this.progressBar.setVisibility( 0 );
                this.channelList.setVisibility( 8 );
                return;
            }
            this.progressBar.setVisibility( 8 );
            this.channelList.setVisibility( 0 );
            // The loop below first grows divisor to the smallest power of ten above typed: 7 gives
            // 10, 12 gives 100, 0 gives 10.
            int typed = this.selectedNumber;
            ArrayList filtered = new ArrayList();
            if ( this.channels != null ) {
                if ( typed < 0 ) {
                    // With no digits typed the adapter gets the full channel list itself.
                    filtered = this.channels;
                }
                else {
                    int divisor = 10;
                    while ( true ) {
                        if ( typed % divisor == typed ) {
                            // keep channels whose number starts with the typed digits
                            for ( int i = 0; i < this.channels.size(); ++i ) {
                                // Each pass compares the lowest digits of number, as many as typed
                                // has, with typed, then drops one digit from the right. For typed
                                // 12, priority 123 matches on its second pass (12) and 512 on its
                                // first; priority 7 fails at once because it equals its own tail.
                                // So a channel is kept when typed appears as a run of digits
                                // anywhere in its priority.
                                int number = ( (VideoInfo)this.channels.get( i ) ).priority;
                                while ( true ) {
                                    final int tail = number % divisor;
                                    if ( tail == typed ) {
                                        filtered.add( this.channels.get( i ) );
                                        break;
                                    }
                                    if ( number == tail ) {
                                        break;
                                    }
                                    number /= 10;
                                }
                            }
                            break;
                        }
                        divisor *= 10;
                    }
                }
            }
            this.channelAdapter.setChannels( filtered );
            this.channelAdapter.notifyDataSetChanged();
            // Shows the filtered size followed directly by the channel_num string.
            this.channelCountText.setText( (CharSequence)String.valueOf( filtered.size() + this.context.getResources().getString( R.string.select_channel_controller_channel_num ) ) );
            String value = null;
            // With no digits typed, the title falls back to the all_channels string.
            if ( this.selectedNumber >= 0 ) {
                value = String.valueOf( this.selectedNumber );
            }
            if ( value != null ) {
                this.titleInput.setText( (CharSequence)value );
            }
            else {
                this.titleInput.setText( R.string.all_channels );
            }
        }
        super.refresh();
    }
    
    public final void reset() {
        // Clearing the typed number and refreshing brings the full list back.
        this.selectedNumber = -1;
        this.refresh();
    }
    
    public final void setChannels( final ArrayList channels ) {
        this.channels = channels;
        int endIndex;
        // A null list counts as size 0.
        if ( this.channels != null ) {
            endIndex = this.channels.size();
        }
        else {
            endIndex = 0;
        }
        // n grows to the smallest power of ten above the size: 37 channels give 100, 9 give 10, 0
        // give 10, 100 give 1000.
        int n = 10;
        while ( true ) {
            if ( endIndex % n == endIndex ) {
                this.maxValue = n;
                // Refreshing here swaps the progress bar for the list once a non-null list
                // arrives.
                this.refresh();
                return;
            }
            n *= 10;
        }
    }
    
    @Override
    public final void onClick( final View view ) {
        // Starts at -1, so any key that does not set it (OK, backspace on one digit, an unknown
        // id) clears the typed number.
        int selectedNumber = -1;
        switch ( view.getId() ) {
            default: {
                selectedNumber = -1;
                break;
            }
            // Each digit key appends its digit: typed 4 then 2 gives 4*10+2 = 42; with nothing
            // typed the previous value counts as 0.
            case R.id.select_channel_controller_number_one: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 1;
                break;
            }
            case R.id.select_channel_controller_number_two: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 2;
                break;
            }
            case R.id.select_channel_controller_number_three: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 3;
                break;
            }
            case R.id.select_channel_controller_number_four: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 4;
                break;
            }
            case R.id.select_channel_controller_number_five: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 5;
                break;
            }
            case R.id.select_channel_controller_number_six: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 6;
                break;
            }
            case R.id.select_channel_controller_number_seven: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 7;
                break;
            }
            case R.id.select_channel_controller_number_eight: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 8;
                break;
            }
            case R.id.select_channel_controller_number_nine: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 9;
                break;
            }
            case R.id.select_channel_controller_number_zero: {
                if ( this.selectedNumber >= 0 ) {
                    selectedNumber = this.selectedNumber;
                }
                else {
                    selectedNumber = 0;
                }
                selectedNumber = selectedNumber * 10 + 0;
                break;
            }
            case R.id.select_channel_controller_backspace: {
                // Backspace drops the last digit only from two or more digits, e.g. 42 becomes 4;
                // on a single digit the number clears to -1.
                if ( this.selectedNumber > 9 ) {
                    selectedNumber = this.selectedNumber / 10;
                    break;
                }
                break;
            }
            case R.id.select_channel_controller_ok: {
                if ( this.listener != null ) {
                    VideoInfo activeChannel = null;
                    // selectedNumber is a 1-based position in the unfiltered channels, so typing 3
                    // picks the third entry whatever its priority. 0, -1 or anything above the
                    // size selects nothing.
                    if ( this.channels != null && this.selectedNumber > 0 && this.selectedNumber <= this.channels.size() ) {
                        activeChannel = (VideoInfo)this.channels.get( this.selectedNumber - 1 );
                    }
                    // Entries whose playType is 11 are not passed on; after OK the typed number is
                    // cleared either way.
                    if ( activeChannel != null && activeChannel.playType != 11 ) {
                        this.listener.onChannelSelected( activeChannel );
                        break;
                    }
                    break;
                }
                break;
            }
        }
        // A candidate above maxValue is dropped and the previous number stays: with maxValue 100,
        // typing 12 then 3 keeps 12. -1 always passes, so clearing is never blocked.
        if ( selectedNumber <= this.maxValue ) {
            this.selectedNumber = selectedNumber;
            this.refresh();
        }
    }
    
    @Override
    public final View getView() {
        return (View)this.root;
    }
}
