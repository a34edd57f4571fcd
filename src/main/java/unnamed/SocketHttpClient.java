/*
 * A worker thread that downloads queued URLs one at a time over non-blocking socket channels, with
 * TLS through an SSLSocket layered on the channel for https. run calls processStep in a loop.
 * processStep takes the next PendingRequest and moves it through a numbered state machine held in
 * state. selectAndDispatch polls the Selector, applies queued registrations, completes connects
 * and appends arriving bytes to receiveBuffer. parseHeaders and readBody then scan that buffer.
 * Channels are cached per host and port in connections, and they stay open between requests.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SocketHttpClient extends Thread
{
	private Selector selector;
	/**
	 * ChannelRegistrations that selectAndDispatch applies after its next select; guarded by
	 * synchronizing on the list.
	 */
	private List pendingRegistrations;
	private Vector connections;
	private SocketChannel currentChannel;
	private String currentUrl;
	private int currentRequestId;
	private int currentRequestFlags;
	/**
	 * 0 new request, 1 connect, 2 waiting for connect, 3 send GET, 4 parse headers, 5 wait for
	 * body.
	 */
	private int state;
	private Object callbackLock;
	private ArrayList progressCallbacks;
	private Object queueLock;
	/**
	 * FIFO of PendingRequest, guarded by queueLock; null after shutdown.
	 */
	private volatile Vector pendingRequests;
	/**
	 * isRunning keeps run looping. running, once cancelAll sets it, stops new requests being
	 * dequeued and suppresses callbacks in readBody.
	 */
	private volatile boolean isRunning; 
	private volatile boolean running;
	/**
	 * readBuffer holds one read; receiveBuffer collects the current response from index 0, and
	 * sendRequest clears it.
	 */
	private ByteBuffer readBuffer;
	private ByteBuffer receiveBuffer;
	
	/**
	 * Byte patterns searched in receiveBuffer. prefixMarker must be present. The Content-Length
	 * digits lie between lengthMarker and lengthEndMarker. The body starts right after bodyMarker.
	 * gzipValueMarker after gzipHeaderMarker marks a gzip body.
	 */
	private byte[] gzipHeaderMarker;
	private byte[] gzipValueMarker;
	private byte[] lengthMarker;
	private byte[] bodyMarker;
	private byte[] lengthEndMarker;
	private byte[] prefixMarker;
	/**
	 * Refreshed on every step that has a current request; going past idleTimeoutMs closes all
	 * connections and drops the request.
	 */
	private long lastActivityTime;
	private long idleTimeoutMs;
	/**
	 * Set when a request is dequeued; going past requestTimeoutMs re-queues it. 0 means no timer
	 * is running.
	 */
	private long requestStartTime;
	private long requestTimeoutMs;
	
	/**
	 * Byte count in receiveBuffer; bodyOffset, gzipEncoded (1 or 0) and contentLength are set by
	 * parseHeaders.
	 */
	private int receivedBytes;
	private int bodyOffset;
	private int gzipEncoded;
	private int contentLength;
	
	/**
	 * A request already in progress still runs to the end, but readBody skips its callbacks.
	 */
	public final void cancelAll() {
		running = true;
		
		synchronized(queueLock) {
			
			if(pendingRequests!= null)
			{
				pendingRequests.clear();
			}
		}
	}
	
	/**
	 * Interrupt wakes run from its sleep; the loop then exits because isRunning is false.
	 */
	public final void shutdown() {
		
		isRunning = false;
		interrupt();
		
		try 
		{
			selector.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		selector = null;
		
		closeConnections();
		connections= null;
		
		synchronized(queueLock) {
			
			if(pendingRequests!= null)
			{
				pendingRequests.clear();
			}
			
			pendingRequests= null;
		}
		
		currentUrl = null;
		currentChannel = null;
		receiveBuffer = null;
		
		synchronized(callbackLock) {
			
			if(progressCallbacks!= null) {
				progressCallbacks.clear();
				progressCallbacks= null;
			}
		}
	}
	
	@Override
	public final void run() {
		
		// Exceptions from a step are swallowed so the loop keeps going; it sleeps 50 ms only when
		// a step asks for no immediate rerun.
		while(isRunning) {
			
			try{
				if(!processStep())
				{
					Thread.sleep(50);
				}
			}
			catch(Exception e){
			}
		}
	}
	
	/**
	 * Returns true when another step should follow at once.
	 */
	private boolean processStep() {
		
		boolean flag = false;
		boolean allowSelect = true;
		
		if(requestStartTime > 0 && currentUrl != null){
			
			if( System.currentTimeMillis()-requestStartTime > requestTimeoutMs)
			{
				closeConnections();
				
				synchronized(queueLock) 
				{
					if(pendingRequests!=null) 
					{
						// The timed-out URL and id go to the tail of the queue; the new
						// PendingRequest gets flags -1, not the old flags.
						PendingRequest pr = new PendingRequest(currentUrl, currentRequestId);
						pendingRequests.add(pr);
					}
				}
				requestStartTime = 0;
				currentUrl = null; currentRequestId = -1; currentRequestFlags = -1;
			}
		}
		
		if(lastActivityTime > 0 && System.currentTimeMillis()-lastActivityTime > idleTimeoutMs)
		{
			// The idle timeout drops the current request without re-queueing it.
			closeConnections();
			lastActivityTime = 0;
			currentUrl = null; currentRequestId = -1; currentRequestFlags = -1;
		}
		
		// After cancelAll with nothing in progress, nothing is dequeued and the selector is not
		// polled.
		if(running && currentUrl == null){
			
			allowSelect=false;
			flag = false;
		}
		
		if(allowSelect)
		{
			if(currentUrl == null){
				
				synchronized(queueLock)
				{
					if(pendingRequests!=null && pendingRequests.size()>0)
					{				
						currentUrl = ((PendingRequest)pendingRequests.get(0)).url;
						currentRequestId = ((PendingRequest)pendingRequests.get(0)).requestId;
						currentRequestFlags = ((PendingRequest)pendingRequests.get(0)).flags;
						pendingRequests.remove(0);
						state = 0;
						
						requestStartTime = System.currentTimeMillis();
					}
				}
			}
			
			int wait = 50;
			int availableSelectionKeys;
			
			// The select also runs with no current request, so queued registrations and pending
			// reads are still handled.
			availableSelectionKeys = selectAndDispatch(wait);
			
			if(availableSelectionKeys <0){
				allowSelect=false;
				flag = false;
			}
			else if(currentUrl==null){
				allowSelect=false;
				flag = false;
			}
			else{
				
				lastActivityTime = System.currentTimeMillis();
				
				switch(state){
					// Moves to connect and returns true, so connectToUrl runs on the next step
					// without the 50 ms sleep.
					case 0:				
						flag = true;
						state = 1; //bağlantı kurmaya yönelik değeri set ediyoruz.
						break;
						
					case 1:					
						
						// 0 means a new connect is pending, 1 means a cached channel is reused;
						// any negative code drops the request without re-queueing.
						int cr = connectToUrl();
						if(cr == 0)
						{
							flag = false;
							state = 2;
						}
						else if(cr == 1)
						{
							flag = true;
							state = 3; //request gönderme için değeri set ediyoruz.	
						}	
						else
						{
							currentChannel = null;
							flag = false;
							state = 0;
							currentUrl = null;
						}
						
						break;
						
					// Waiting; selectAndDispatch sets state 3 when the connect completes.
					case 2:
						flag = false;
						break;
					
					case 3:			
						
						// Any failure drops the request without re-queueing it.
						int sr = sendRequest();
						flag = true;
						
						if(sr == 0)
						{
							state = 4; //header parsing için değeri set ediyoruz.
						}
						else
						{
							state = 0; //Yine baştan request alıp yapması için değerleri set ediyoruz.
							currentUrl = null;
							currentRequestId = -1;
							currentRequestFlags = -1;								
						}
						
						break;
						
					case 4:		
						
						// Positive means more bytes are needed, so the state stays 4.
						int phr = parseHeaders();
						
						if(phr == 0)
						{
							//başarılı ve bir sonraki adım için gerekli olan değer set ediliyor.
							state = 5; 
							flag = true;
						}
						else if(phr >0)
						{
							;
						}
						else
						{
							//başarısız ise yine baştan başlayabilmesi için gerekli değerler set ediliyor.
							state = 0;
							currentUrl = null;
							currentRequestId = -1;
							currentRequestFlags = -1;
							flag = true;
						}
						
						break;

					case 5:
						
						// 0 means every body byte has arrived; the request ends and clearing
						// requestStartTime stops its timeout.
						if(readBody() == 0)
						{
							state = 0;
							currentUrl = null;
							currentRequestId = -1;
							currentRequestFlags = -1;
							
							requestStartTime = 0;
						}
						
						if(availableSelectionKeys > 0)flag=true;
						break;				
	
					default:
							state = 0;
							flag = false;
						break;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Closes every cached connection and empties the cache.
	 */
	private void closeConnections(){
		
		if(connections!=null) 
		{
			for(int i=0; i<connections.size(); ++i)
			{
				((ChannelConnection)connections.get(i)).close();
			}
			
			connections.clear();
		}
	}
	
	/**
	 * Byte-by-byte search of the buffer's backing array from p_Offset, ignoring position and
	 * limit; returns the first match start or -1. The buffer must be array-backed.
	 */
	private static int indexOf(ByteBuffer p_SearchIn, int p_Length, int p_Offset, byte[] p_ToFind) 
	{
		int toFindLength = p_ToFind.length;
		int index = -1;
	
		byte[] searchBuffer = p_SearchIn.array();
		boolean found = true;
		
		for(int offset = p_Offset; offset<p_Length-toFindLength; ++offset)
		{
			found = true;
			for(int i=0; i<toFindLength; ++i) 
			{
				if(searchBuffer[offset+i] != p_ToFind[i])
				{
					found = false;
					break;
				}
			}
			
			if(found==true)
			{
				index = offset;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Waits for more than 16 bytes. Returns 1 to keep waiting, 0 once contentLength, bodyOffset
	 * and gzipEncoded are set, and -2, -3, -5 or -7 for a missing prefix, a header end with no
	 * length, unparsable digits or a length that is not positive.
	 */
	private int parseHeaders()
	{
		int result = 1;
		if( receivedBytes > 16 )
		{
			int i = indexOf(receiveBuffer, receivedBytes, 0, prefixMarker);
			if(i < 0){ 
				result = -2;//geçersiz prefix uyarısı set ediliyor.
			}
			else
			{
				i = indexOf(receiveBuffer, receivedBytes, 0, lengthMarker);
				if(i<0) 
				{
					// length satırı yok: başlıklar bitmediyse daha fazla veri bekleniyor, bittiyse geçersiz length hatası.
					result = indexOf(receiveBuffer, receivedBytes, 0, bodyMarker) < 0 ? 1 : -3;
				}
				else
				{
					int nextIndex = i + lengthMarker.length;
										
					//haliyle lenght markerımızın sonunu arıyoruz.
					i = indexOf(receiveBuffer, receivedBytes, nextIndex, lengthEndMarker);
					if(i<0)
					{
						result = 1;
					}
					else
					{
						
						// Sized to a multiple of 4 that covers the digits: 5 digit bytes give
						// (5/4+1)*4 = 8. The unused zero bytes become NUL characters that trim()
						// strips.
						int len = (i-nextIndex)/4 + 1;
						ByteBuffer content = ByteBuffer.allocate(len*4);
						
						for(int z = nextIndex; z<i; ++z) {
							content.put( receiveBuffer.get(z) );
						}
						
						content.flip();
						
						contentLength = 0;
						bodyOffset = 0;
						
						try {
							String str = new String(content.array(), "US-ASCII");
							str = str.trim();
							contentLength = Integer.parseInt(str);
						}catch(Exception e){ e.printStackTrace(); return -5; }
						
						if(contentLength<= 0) 
						{
							result = -7;
						}
						else
						{
							// The body marker is searched from the end of the length value, so the
							// length line must come before the end of the headers.
							i = indexOf(receiveBuffer, receivedBytes, i, bodyMarker);
							if(i>=0)
							{
								bodyOffset = i + bodyMarker.length;
								gzipEncoded = 0;
								
								i = indexOf(receiveBuffer, receivedBytes, 0, gzipHeaderMarker);
								if(i>0)
								{
									if(indexOf(receiveBuffer, receivedBytes, i, gzipValueMarker)>0)
									{
										gzipEncoded = 1;
									}
								}
								
								result = 0; //başarı margı set ediliyor.
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	private int readBody() {
		
		int ret = 0;

		// For example, bodyOffset 200 and contentLength 1000 wait until receivedBytes reaches
		// 1200.
		if(receivedBytes < (contentLength + bodyOffset ))
		{
			ret = 1;
		}
		else
		{
			if (receivedBytes <= receiveBuffer.capacity())
			{
				if (running)
					;
				else
				{
					if(isRunning)
					{
						// Copies exactly contentLength bytes from bodyOffset; any extra bytes in
						// the buffer are left alone.
						byte[] http_body_holder = new byte[contentLength];
						
						byte[] arr = receiveBuffer.array();
						
						for(int i=0; i<contentLength; ++i){
							http_body_holder[i] = arr[bodyOffset+i]; 
						}
						
						byte[] body = null;
						
						try 
						{
							if(gzipEncoded==1)
							{
								byte[] buffer = new byte[524288];
								
								GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(http_body_holder));
								int temp=0;
								int total=0;
								
								byte b[];
								byte b0[] = body;
								
		            // Each chunk allocates a new array and copies everything so far; b0 starts
		            // null, but total is 0 on the first pass, so nothing is read from it.
		            while( (temp=gunzip.read(buffer))>0 )
		            {
		            	b = new byte[total + temp];
		            	
		            	for(int i=0; i<total; ++i){
		            		b[i] = b0[i];
		            	}
		            	
		            	for(int i=0; i<temp; ++i){
		            		b[total+i] = buffer[i];
		            	}
		            	
		              b0 = b;
		              total += temp;
		            }
		            
		            body = b0; 
	            }
							
							notifyCallbacks();
						}
						catch(Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the number of selected keys, or -1 if select throws. Queued registrations are
	 * applied after each select, adding back channels whose keys were cancelled for blocking I/O.
	 */
	private int selectAndDispatch(int millis)
	{
		int number = 0;
		try 
		{
			number = selector.select(millis);
		}
		catch(Exception e) 
		{
			e.printStackTrace();
			
			return -1;
		}
		
		synchronized(pendingRegistrations) 
		{
			for(Iterator items = pendingRegistrations.iterator(); items.hasNext();)
			{
				ChannelRegistration cr = (ChannelRegistration) items.next();
				try 
				{
					cr.channel.register(selector, cr.interestOps);
				}
				catch(Exception e) 
				{					
					e.printStackTrace();
				}
			}
			
			pendingRegistrations.clear();
		}
		
		if(number>0) 
		{
			Set keys = selector.selectedKeys();
			for(Iterator i= keys.iterator(); i.hasNext(); ) 
			{
				SelectionKey key = (SelectionKey)i.next();
				// Removed from the selected set so the key is not reported again on the next
				// select.
				i.remove();
				
				try 
				{
					
					if(!key.isValid()) 
					{
						;
					}
					else if(key.isConnectable())
					{
						SocketChannel sock = (SocketChannel)key.channel();
						// A false return, meaning the connect is still pending, drops the cached
						// connection and cancels the key.
						if(sock.finishConnect()) 
						{
							;
						}
						else 
						{
							currentChannel = null;
							
							removeConnection(sock);		
							key.cancel();
							continue;
						}
						
						if(((ChannelConnection)findConnectionByChannel(sock)).secure)
						{
							ChannelConnection conn = (ChannelConnection)findConnectionByChannel(sock);
							SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
							String host = ((ChannelConnection)conn).address.getHostName();
							int port = ((ChannelConnection)conn).address.getPort();
							
							// For https, the SSLSocket wraps the connected channel's socket in
							// client mode; the handshake is left to completeHandshake before the
							// first blocking write or read.
							conn.sslSocket = (SSLSocket) factory.createSocket(conn.channel.socket(), host, port, true);
							((SSLSocket)conn.sslSocket).setUseClientMode(true);
						}
						
						// Connect done: sending starts on the next step.
						state = 3; //bağlantı işlemi başarılı mesaji alındı. Request gönderme işlemine başlamak için state set ediliyor.
						
					}
					else if(key.isReadable())
					{
						
						SocketChannel sock = (SocketChannel)key.channel();
						ChannelConnection conn = (ChannelConnection)findConnectionByChannel(sock);
						if(conn!=null && conn.secure)
						{
							int bytesRead = 0;
							SSLSocket sslSock = ((SSLSocket)conn.sslSocket);
							
							// A channel with a registered key cannot switch to blocking mode. The
							// key is cancelled, and a 1 ms select deregisters it before
							// configureBlocking(true).
							key.cancel();
							selectAndDispatch(1);
							
							sock.configureBlocking(true);
							conn.completeHandshake();
							
							InputStream in = sslSock.getInputStream();
							readBuffer.clear();
							byte[] basebuf = readBuffer.array();
							try 
							{
								// Reads at most one buffer's worth; a socket timeout (1 ms after
								// the handshake check) counts as zero bytes.
								bytesRead = in.read(basebuf, 0 , readBuffer.capacity());
							}
							catch(SocketTimeoutException e) 
							{
								bytesRead = 0;
							} 
							catch (IOException e) 
							{
								removeConnection(sock);
								continue;
							}
	
	
							if(bytesRead<0) 
							{
								removeConnection(sock);
								continue;
							}
							else 
							{
								try 
								{
									receiveBuffer.put(basebuf, 0, bytesRead);
								}
								catch(Exception e) 
								{
									e.printStackTrace();		
								}
								
								receivedBytes += bytesRead;
							}
	
							sock.configureBlocking(false);
							
							synchronized(pendingRegistrations) {
								// Queues currentChannel for OP_READ registration at the next
								// select.
								pendingRegistrations.add(new ChannelRegistration(currentChannel));
							}
						}
						else
						{

							int result = 0;
							
							try
							{
								readBuffer.clear();
								result = sock.read(readBuffer);
							}
							catch(SocketException e)
							{
								e.printStackTrace();
							}
							catch(Exception e)
							{
								;
							}
							
							// Zero bytes, end of stream or a caught exception drops the connection
							// and cancels the key.
							if(result<=0)
							{
								removeConnection(sock);
								key.cancel();
							}
							else
							{
								try 
								{
									// Flipping limits the put to exactly the bytes just read.
									readBuffer.flip();									
									int b= result;
									
									receiveBuffer.put(readBuffer);
									receivedBytes += b;
								}
								catch(Exception e)
								{
									;
								}
							}
						}
					}
				}
				catch(Exception e) 
				{
					e.printStackTrace();
					// Any other failure on a key drops that channel's connection and key.
					removeConnection( (SocketChannel) key.channel());
					key.cancel();
				}
			}
		}
		
		return number;
	}
	
	/**
	 * Closes and removes the first cached entry for sock; does nothing when none matches.
	 */
	private void removeConnection(SocketChannel sock)
	{		
		for(int i=0; i<connections.size(); ++i) 
		{
			if(((ChannelConnection)connections.get(i)).channel.equals(sock))
			{
				((ChannelConnection)connections.get(i)).close();
				connections.remove(i);
				break;
			}
		}
	}
	
	private int connectToUrl() {
		
		int r = 1;
		if(currentUrl==null)
		{
			r = -1;
		}
		else
		{
			boolean secure = false;
			
			if(currentUrl.indexOf("https://")==0)
			{
				secure = true;
			}
			else if(currentUrl.indexOf("http://")==0)
			{
				secure = false;
			}
			else
			{
				r = -2;
			}
			
			if(r==1)
			{
				String parts[] = currentUrl.split("/");
				
				if(parts.length<4)
				{
					r = -3;
				}			
				else
				{				
					String host = parts[2];
					int port = secure ? 443 : 80;
					
					if(host.indexOf(":")>0) 
					{
						String hostparts[] = host.split(":");
						if(hostparts.length!=2) 
						{
							return -4;
						}
						
						port = Integer.parseInt(hostparts[1]);
						host = hostparts[0];
					}
					
					if(r==1) 
					{						
						InetSocketAddress address = new InetSocketAddress(host, port);
						SocketChannel sock = findConnection(address);						
						if(sock!=null) 
						{
							currentChannel = sock;
							r = 1;
						}
						else 
						{
							try 
							{
								sock = SocketChannel.open();
								sock.configureBlocking(false);
								sock.connect(address);
								// Interest in both connect and read (the bits are distinct, so +
								// equals |); selectAndDispatch finishes the connect.
								sock.register(selector, SelectionKey.OP_READ + SelectionKey.OP_CONNECT);
							}
							catch(Exception e) 
							{
								e.printStackTrace();
								return -9;
							}
							
							currentChannel = sock;
							connections.add(new ChannelConnection(sock, address, secure));
							
							r = 0;
						}
					}
				}
			}
		}
	
		return r;
	}
	
	private SocketChannel findConnection(InetSocketAddress address) {
		
		for(int i=0; i<connections.size(); ++i) 
		{
			if( ((ChannelConnection)connections.get(i)).address.equals(address) )
			{
				return ((ChannelConnection)connections.get(i)).channel;
			}
		}
		
		return null;
	}
	
	private ChannelConnection findConnectionByChannel(SocketChannel channel) {
		
		for(int i=0; i<connections.size(); ++i) 
		{
			ChannelConnection connection = (ChannelConnection) connections.get(i);
			
			if(connection.channel.equals(channel))
			{
				return connection;
			}
		}
		
		return null;
	}
	
	private int sendRequest()
	{
		int result = 0;
		if(currentUrl==null) 
		{
			result = -1;
		}
		else 
		{
			receiveBuffer.clear();
			receivedBytes = 0;
			
			boolean secure = false;
			if(currentUrl.indexOf("https://")==0)
			{
				secure = true;
			}
			else if(currentUrl.indexOf("http://")==0) 
			{
				secure = false;
			}
			else 
			{
				return -2;
			}
			
			String parts[] = currentUrl.split("/");
			if(parts.length<4) 
			{
				result = -3;
			}
			else 
			{
				String host = parts[2];
				int pathOffset = secure ? 8 : 7;
				
				String path = currentUrl.substring( currentUrl.indexOf("/", pathOffset) );
				
				String requestString = "GET " + path + " HTTP/1.1\r\n" +
					"Host: " + host + "\r\n" +
					"Connection: keep-alive\r\n" +
					"User-Agent: Acme HTTP Downloader(Android Version)/1.0\r\n" +
					"Accept: */*\r\n" +
					"Accept-Language: en-US,en\r\n" +
					"Accept-Encoding: gzip, deflate\r\n" +
					"Accept-Charset: ISO-8559-1,*,utf-8\r\n" +
					"\r\n";

				try 
				{
					ByteBuffer output = ByteBuffer.allocate(requestString.length());
					output.put(requestString.getBytes("US-ASCII"));
					output.flip();
					
					if(!secure) 
					{
						// The key is cancelled and flushed, as on the read path, so the write can
						// run in blocking mode; re-registration is queued afterwards.
						SelectionKey key = currentChannel.keyFor(selector);
						key.cancel();
						
						selectAndDispatch(1);
						
						currentChannel.configureBlocking(true);
						currentChannel.write(output);
						currentChannel.configureBlocking(false);
						
						synchronized(pendingRegistrations) {
							pendingRegistrations.add(new ChannelRegistration(currentChannel));
						}
					}
					else 
					{
						ChannelConnection connection = (ChannelConnection)findConnectionByChannel(currentChannel);
						SSLSocket socket = ((SSLSocket) connection.sslSocket);
						
						SelectionKey key = currentChannel.keyFor(selector);
						key.cancel();
						
						selectAndDispatch(1);
						
						currentChannel.configureBlocking(true);
						
						// Runs the session and host name check before the first TLS write; a
						// failure reaches the catch, removes the connection and returns -4.
						connection.completeHandshake();
						socket.getOutputStream().write(output.array());
						currentChannel.configureBlocking(false);
						
						synchronized(pendingRegistrations) {
							pendingRegistrations.add(new ChannelRegistration(currentChannel));
						}
					}	
				}
				catch(Exception e) {
					
					e.printStackTrace();
					removeConnection(currentChannel);
					currentChannel = null;
					result = -4;
				}
			}
		}
		return result;
	}
	
	private void notifyCallbacks()
	{
		// Runs on the worker thread, under callbackLock, so shutdown cannot clear the list in the
		// middle of the loop.
		synchronized(callbackLock) {
			if(progressCallbacks!= null) {
				for(int i=0; i<progressCallbacks.size(); ++i) 
				{
					((ProgressCallback)progressCallbacks.get(i)).
					onProgress(contentLength, currentRequestId, currentRequestFlags);
				}
			}
		}
	}

}
