/*
 * Hosts a capture view built by CaptureManager and posts encoded JSON to a server. onCreate places
 * the manager's view in the qr_main layout and takes channelId from the application's device info.
 * onResume, onPause and onDestroy pass each lifecycle step on to the same manager, and every
 * resume installs a new ResultCallback. The static postJson helper encodes a JSON body, sends it
 * by HTTP POST and returns the decoded reply, or an empty string when the request cannot be built
 * or reading fails.
 */
package galmevel.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import unnamed.Base64Codec;
import unnamed.CaptureManager;
import unnamed.ResultCallback;

public class CaptureActivity extends Activity {
    private CaptureManager captureManager;
    private LinearLayout container;
    /**
     * Stays -1 until onCreate copies the device uid into it.
     */
    private int channelId = -1;

    public CaptureActivity() {
    }

    /**
     * Static accessor for a given instance's channelId; it returns -1 if that instance's onCreate
     * has not run.
     */
    public static int getChannelId(CaptureActivity captureactivity) {
        return captureactivity.channelId;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        captureManager = new CaptureManager(this, this);
        setContentView(R.layout.qr_main);
        container = (LinearLayout) findViewById(R.id.layout_capure);
        container.addView(captureManager.getContainer());
        // If uid is wider than int, the cast keeps only its low 32 bits.
        channelId = (int) ((GalmevelApplication) getApplication()).getDeviceInfo().uid;
    }

    protected void onResume() {
        super.onResume();
        captureManager.resume();
        captureManager.setResultCallback(new ResultCallback(this));
    }

    protected void onPause() {
        super.onPause();
        captureManager.pause();
    }

    protected void onDestroy() {
        captureManager.destroy();
        super.onDestroy();
    }

	/*
	 * 向服务器提交编码后的 JSON 数据，返回解码后的响应
	 */
	public static String postJson(String url,JSONObject data)
	{
		String jsonData="";
		long timestart = System.currentTimeMillis();
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Both the connect and the socket-read timeouts are 100000 ms, that is, 100 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
		HttpConnectionParams.setSoTimeout(httpParams, 100000);
		// With Expect: 100-continue off, the client sends the body at once instead of waiting for
		// an interim reply first.
		httpClient.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		
		HttpPost request = null;
		try{
			// A malformed URL leaves request null, and the empty result is returned.
			request = new HttpPost(url);
		}catch(IllegalArgumentException e)
		{
			
		}
		if (request == null) {
			return jsonData;
		}
		
		StringBuilder stringBuilder =null;
		HttpEntity entity = null;
		try{
		//实体构造必须放入try块内
		stringBuilder=new StringBuilder();
		// The JSON text goes through Base64Codec.encodeString before it becomes the body. The
		// reply is read back the same way, through decodeString at the end.
		String entityStr=Base64Codec.encodeString(data.toString());
		StringEntity stringEntity = new StringEntity(entityStr);
		request.setEntity(stringEntity);
		request.setHeader("User-Agent","DopTV/3.14931 Mozilla/5.0 (Linux; U; Android 4.0.3; zh-cn; HTC Desire HD Build/IML74K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		request.addHeader("Accept-Encoding", "gzip, deflate");
		HttpResponse response = httpClient.execute(request);
		
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{
			entity = response.getEntity();
			BufferedReader reader;
			if (entity != null) 
			{
				Header[] contentEncodings = response.getHeaders("Content-Encoding");
				// The reply is unzipped only when the first Content-Encoding header is exactly
				// "gzip". Any other value, deflate included, is read as plain UTF-8.
				if (contentEncodings != null && contentEncodings.length > 0 && contentEncodings[0].getValue().equals("gzip")) 
				{
					reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(entity.getContent()), "UTF-8"), 8192);
				}else 
				{
					reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"),8192);
				}
				
				String temp = null;
				try
				{
					// readLine drops line breaks, so a reply spread over several lines is joined
					// with nothing between them: the lines "ab" and "cd" give "abcd".
					while((temp = reader.readLine()) != null)
					{
						stringBuilder.append(temp);
					}
				} finally {
					reader.close();
				}
				}//if (entity != null)
				}
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
					return jsonData;
				} finally {
					// Runs on every exit from the try, the early return included, so the client is
					// closed after one request.
					httpClient.getConnectionManager().shutdown();
				}
				try
				{
					// Decoding runs after a non-200 status or a protocol error too; an empty
					// builder is then passed to decodeString. A read error returns "" above.
					jsonData = Base64Codec.decodeString(stringBuilder.toString());
				}catch(IllegalArgumentException e){
					
				} catch (UnsupportedEncodingException e) {
					// An UnsupportedEncodingException is only printed. Like an
					// IllegalArgumentException from decoding, it leaves the result as the empty
					// string.
					e.printStackTrace();
				}
				return jsonData;
				}
				
}
