/*
 * Reads the responses to HTTP requests already written on one kept-open connection, using the
 * connection's request and response counts to know how many are still owed. A response with a
 * version below HTTP/1.1 or a "Connection: close" header turns keep-alive off. A 200 response has
 * its body read and discarded; any other status is passed to the listener and the connection is
 * closed.
 */
package unnamed;

import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpConnectionMetrics;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.DefaultHttpClientConnection;

final class PersistentConnection
{
	FlowController listener;
	DefaultHttpClientConnection connection = new DefaultHttpClientConnection();
	
	HttpHost host; // 所要连接主机
	SocketFactory socketFactory; // Socket工厂类
	boolean keepAlive;
	
	int statusCode; // 返回状态
	
	public PersistentConnection(HttpHost host) {
		this(host, new PlainSocketFactory());
	}
	
	private PersistentConnection(HttpHost host, SocketFactory socketFactory) {
		keepAlive = true;
		this.host = host;
		this.socketFactory = socketFactory;
	}

	public final void readResponses() throws HttpException, IOException {
		// HTTP请求已全部发送完毕
		connection.flush();
		
		// 接受并解析所有的HTTP响应
        HttpConnectionMetrics m = connection.getMetrics();
        // The loop runs until every sent request has a response, e.g. 3 sent and 1 received means
        // two more reads, unless a break ends it first.
        while (m.getResponseCount() < m.getRequestCount()) {
        	HttpResponse response = connection.receiveResponseHeader();

        	if (!response.getStatusLine().getProtocolVersion().greaterEquals(HttpVersion.HTTP_1_1)) {
        		listener.stop();
        		keepAlive = false;
        	}
        	Header[] connHeaders = response.getHeaders("Connection");
        	if (null != connHeaders) {
        		for (Header header : connHeaders) {
        			if ("close".equalsIgnoreCase(header.getValue())) {
        				listener.stop();
        				keepAlive = false;
        			}
        		}
        	}
        	
        	statusCode = response.getStatusLine().getStatusCode();
        	if (HttpStatus.SC_OK == statusCode) {
	    			connection.receiveResponseEntity(response);
        			// 消费掉实体内容
        			HttpEntity entity = response.getEntity();
        			// The body has to be drained before the next response header can be read from
        			// the same stream.
        			entity.consumeContent();
        			
        			listener.cancel();
        			
        			if (GoogleAnalyticsTracker.a().e()) {
        				Log.v("GoogleAnalyticsTracker", "HTTP Response Code: "+ response.getStatusLine().getStatusCode());
        			}
        			// A response that ended keep-alive still has its body drained before the
        			// connection closes.
        			if (!keepAlive) {
        				close();
        				break;
        			}
        	} else {
        		/*
        		 * 服务器响应错误，状态未能正常返回
        		 */
        		listener.fling(statusCode);
        		// After an error status, responses to any later requests are left unread.
        		close();
        		break;
        	}
        }
	}
	
	final void close() {
		// Closing does nothing when the connection is not open, and close errors are ignored, so
		// it can be called more than once.
		if ((null != connection) && connection.isOpen()) {
			try {
				connection.close();
			} catch (IOException ignore) {}
		}
	}
}
