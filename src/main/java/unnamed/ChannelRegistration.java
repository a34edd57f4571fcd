/*
 * Pairs a channel with the interest set to register it for; new instances always use OP_READ.
 */
package unnamed;

import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public final class ChannelRegistration
{
	public SocketChannel channel;
	public int interestOps;
	
	public ChannelRegistration(SocketChannel channel)
	{
		this.channel = channel;
		this.interestOps = SelectionKey.OP_READ;
	}
}
