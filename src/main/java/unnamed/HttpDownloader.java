/*
 * Downloads a URL with an HTTP GET through Apache HttpClient and collects the body into a growing
 * ByteBuffer. download passes the URL and request id to an HttpDownloadTask. fetch does the
 * blocking request with one client that it creates on first use and then keeps. It reports any
 * exception as status -1 with a null body.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader
{
	public static final int BASICHTTPDOWNLOADRESPONSE = 13107;
	
	private Context context;
	public String status = "unknown";
	public DownloadCallback listener;
	
	private HttpClient httpClient;
	private int requestId = -1;
	
	public HttpDownloader(Context context)
	{
		this.context = context;
	}
	
	public final void download(String url, int requestId)
	{
		new HttpDownloadTask(this, requestId).execute(new String[]{url});
	}
	
	/**
	 * Synchronized, so concurrent callers take turns on the shared client. A non-200 status is
	 * returned as is, with a null body.
	 */
	final synchronized DownloadResult fetch(String urlString)
	{
		DownloadResult result = null;
		ByteBuffer byteBuffer = null;
		int statusCode = -1;
		
		if (httpClient == null)
		{
			httpClient = new DefaultHttpClient();
		}
		
		// Both the connect wait and the socket read wait time out after 10 s. They are set again
		// on every call.
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		
		HttpParams httpParameters = httpClient.getParams();
    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    // Turns off the Expect: 100-continue exchange for requests from this client.
    httpClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
    
    InputStream newInputStream = null;
    HttpResponse response = null;
    
		try
		{
			HttpGet httpget = new HttpGet(urlString);
			
			httpget.addHeader("Accept-Encoding", "gzip, deflate");
			response = httpClient.execute(httpget);
			
			statusCode = response.getStatusLine().getStatusCode();

      if (statusCode == 200)
      {
      	HttpEntity resEntity = response.getEntity();
        
        if (resEntity != null)
        {
        	newInputStream = resEntity.getContent();
        	
	        // Only the first Content-Encoding header is checked, and only the exact value "gzip"
	        // wraps the stream; other values are read unchanged.
	        Header[] contentEncoding = response.getHeaders("Content-Encoding");
	        if (contentEncoding != null && contentEncoding.length > 0 && contentEncoding[0].getValue().equals("gzip"))
	        {
	        	newInputStream = new GZIPInputStream(newInputStream);
	        }
        	
		      BufferedInputStream bot = new BufferedInputStream(newInputStream);
		      
		      // Starts at 64 KiB and doubles when the next chunk would not fit. For example, with
		      // 65000 bytes stored, a 2000-byte chunk exceeds 65536, so a 131072-byte buffer is
		      // allocated and the 65000 bytes are copied over. One doubling is enough because a
		      // chunk is at most 2000 bytes.
		      byteBuffer = ByteBuffer.allocate(65536);
					
					int bufferSize = 2000;
					byte[] arrayBuffer = new byte[bufferSize];
		
					int nRead = 0;
					int j=0;
					
					byteBuffer.rewind();
					while ((j = bot.read(arrayBuffer)) != -1)
					{
						if (nRead + j > byteBuffer.capacity())
						{
							int newBufSize = 2 * byteBuffer.capacity();
							ByteBuffer newByteBuffer = ByteBuffer.allocate(newBufSize);
							newByteBuffer.put(byteBuffer.array(), 0, byteBuffer.position());
							byteBuffer = newByteBuffer;
						}
						byteBuffer.put(arrayBuffer, 0, j);
						nRead += j;
					}

					// After flip, limit equals the number of bytes read, which is what
					// HttpDownloadTask copies out.
					byteBuffer.flip();
        }
      }
      
			if (newInputStream != null)newInputStream.close();
	  	// Consumes the rest of the entity so the client's connection can be reused by the next
	  	// fetch.
	  	response.getEntity().consumeContent();
		}
		catch (IOException e)
		{
			// Status is forced to -1 even when an HTTP status was already read.
			statusCode = -1;
			byteBuffer = null;
		}
		catch(Exception e)
		{
			statusCode = -1;
			byteBuffer = null;
		}
		
    result = new DownloadResult();
    result.body = byteBuffer;
    result.statusCode = statusCode;
    
		return result;
	}
}
