/*
 * Callback through which the channel keypad hands over the chosen channel.
 */
package unnamed;

public interface ChannelSelectListener
{
    void onChannelSelected( final VideoInfo channel );
}
