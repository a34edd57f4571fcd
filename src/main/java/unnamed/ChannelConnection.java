/*
 * Holds one socket channel with its target address, a secure flag and, for https, an SSLSocket
 * layered over that channel. completeHandshake checks the TLS session and host name once per
 * connection, then lowers the read timeout for later reads. close shuts the SSL socket or the raw
 * channel and resets all five fields, so a closed object keeps no old state.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

final class ChannelConnection {
	
	/**
	 * Stays null only after close; removeConnection and findConnectionByChannel call equals on it,
	 * so a cached entry must keep a channel.
	 */
	public SocketChannel channel = null;
	boolean secure = false;
	
	/**
	 * Null until SocketChannel handling creates it after the connect completes; completeHandshake
	 * needs it set.
	 */
	SSLSocket sslSocket;
	
	public InetSocketAddress address = null;
	boolean handshakeDone = false;
	
	public ChannelConnection(SocketChannel channel, InetSocketAddress address, boolean secure_Olup_Olmamasi) 
	{
		this.channel = channel;
		this.sslSocket = null;
		
		this.address = address;
		this.secure = secure_Olup_Olmamasi;
	}
	
	/**
	 * The first call waits up to 5 s for the session, which starts the handshake if needed. An
	 * empty session id throws in client mode and otherwise returns early, keeping the 5 s timeout.
	 * After a passed check, later calls skip the checks and only reapply the 1 ms timeout.
	 */
	public final void completeHandshake() throws SocketException, SSLException 
	{
		if(handshakeDone==false) 
		{
			sslSocket.setSoTimeout(5000);
			
			SSLSession session = sslSocket.getSession();
			
			if (session.getId() == null || session.getId().length == 0) 
			{
				if(sslSocket.getUseClientMode() ) 
				{
					throw new SSLException("SSL session handshake failed (is the server SSL enabled?)");
				}
				
				return;
			}
			
			// Uses the platform default HTTPS hostname verifier on the host name of the stored
			// address; a null address also fails.
			if (address == null || !HttpsURLConnection.getDefaultHostnameVerifier().verify(address.getHostName(), session))
			{
				throw new SSLException("SSL peer certificate does not match host name");
			}
	
			handshakeDone = true;
			
		}
	
		sslSocket.setSoTimeout(1);
	}
	
	public final void close()
	{
		if(channel!=null) 
		{
			try
			{
				// The SSL socket is closed instead of the channel when one exists;
				// SocketHttpClient creates it with autoClose set, so this also closes the
				// underlying socket.
				if(secure&& this.sslSocket !=null)
				{
					((SSLSocket)sslSocket).close();
				}
				else
				{
					channel.close();
				}
			}
			catch (IOException e){
				// The exception is only printed; the fields below are still cleared.
				e.printStackTrace();
			}

			channel = null;
			sslSocket = null;
		}
		
		if(address!=null) 
		{
			address = null;
		}
		
		secure = false;
		handshakeDone = false;
	}

}
