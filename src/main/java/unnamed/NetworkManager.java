/*
 * Queues and runs HTTP requests for the app. start must run before enqueue accepts anything; it
 * creates the downloader, wired to TransferCallback, and the HttpUtils store. GET requests with a
 * callback go through the downloader one at a time, and TransferCallback starts the next one when
 * the current one answers. GET requests with parameters and no callback go to a worker pool, while
 * dispatch runs blocking GET or POST calls directly on the caller's thread. stateLock guards the
 * stopped flag, pendingLock the queue, and bulkLock the bulk-task map that BulkProgressListener
 * prunes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public final class NetworkManager {
    
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /** Member variables. */

    public Object lock = new Object();
    /**
     * The request the downloader is working on, or null when idle; its id is the dataId that
     * TransferCallback matches.
     */
    public NetworkRequest currentRequest;
    /**
     * FIFO of GET requests waiting for the downloader, created lazily and guarded by pendingLock.
     */
    public ArrayList pendingRequests;
    /**
     * Bulk ids removed by clearQueues, kept so BulkProgressListener can clear their bits in
     * busyIdMask on its next report.
     */
    ArrayList removedBulkIds;
    public SocketHttpClient dispatcher;
    public HttpDownloader transport;

    public HttpUtils dataStore;
    /**
     * Bulk tasks keyed by request id, guarded by bulkLock.
     */
    HashMap bulkTasks;
    private Context context;
    private GalmevelApplication app;
    private ThreadPool worker;
    private DownloadCallback transportListener = new TransferCallback(this);
    private ProgressCallback bulkListener = new BulkProgressListener(this);
    /**
     * Bit n set means id n is in use by the transport; only ids 0 to 31 are handed out.
     */
    private long idMask = 0;
    
    /**
     * Bits for bulk task ids; BulkProgressListener clears them when a task is evicted or purged.
     */
    long busyIdMask = 0;
    Object pendingLock = new Object();
    Object bulkLock = new Object();
    /**
     * Id of the bulk task last reported in progress, or -1 when none has been.
     */
    int currentBulkId = -1;
    /**
     * Starts true, so enqueue refuses requests until start is called.
     */
    public boolean stopped = true;
    public Object stateLock = new Object();

    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * Starts this manager.
     */
    public final void start() {
        // The downloader and store are created once and reused on later start calls; only the
        // stopped flag is reset each time.
        synchronized (stateLock) {
            this.stopped = false;
            if (transport == null) {
                transport = new HttpDownloader(this.context);
                transport.listener = transportListener;
            }

            if (dataStore == null) {
                dataStore = new HttpUtils();
            }
        }
    }

    /**
     * Clears all pending requests.
     */
    public final void clearQueues() {
        // The dispatcher is optional and is cancelled only if one has been set.
        if (dispatcher != null) {
            dispatcher.cancelAll();
        }
        
        synchronized (bulkLock) {
            if (bulkTasks != null) {
                if (removedBulkIds == null) {
                    removedBulkIds = new ArrayList();
                }
                
                // Keys move to removedBulkIds instead of having their busy bits cleared here;
                // BulkProgressListener clears those bits later under the same lock.
                Iterator it = bulkTasks.keySet().iterator();
                while (it.hasNext()) {
                    removedBulkIds.add(it.next());
                }
                
                bulkTasks.clear();
            }
        }
        
        synchronized (pendingLock) {
            if (pendingRequests != null) {
                // Only waiting requests are dropped; currentRequest stays, and its answer still
                // reaches its callback.
                pendingRequests.clear();
            }
        }
    }

    /**
     * Submits a new instance of <code>NetworkRequest</code>
     * to this manager.
     * 
     * @param request Request.
     * @return Returns true if the request is accepted, otherwise returns false.
     */
    public final boolean enqueue(NetworkRequest request) {
        boolean ok = false;
        synchronized (stateLock) {
            // While stopped, the request is refused and false is returned without logging.
            if (!stopped) {
                if (request.url != null && request.url.length() != 0) {
                    // The trimmed url is written back to the request, so the downloader and later
                    // readers see it.
                    request.url = request.url.trim();
                    if (worker == null) {
                        worker = new ThreadPool("NetworkManager");
                    }

                    // GET requests without a callback but with parameters run on the worker;
                    // GET requests with a callback are queued for the transport.
                    if (request.method == METHOD_GET
                            && request.callback == null
                            && request.payload != null) {

                        HashMap params = (HashMap) request.payload;
                        // The payload is cast to a HashMap of query parameters; a payload of
                        // another type throws ClassCastException.
                        worker.submit(new SaveCacheTask(this, request, params));
                    } else if (request.method == METHOD_GET
                            && request.callback != null) {

                        synchronized (pendingLock) {
                            if (pendingRequests == null) {
                                pendingRequests = new ArrayList();
                            }

                            pendingRequests.add(request);
                            // Starts the download at once only when the downloader is idle;
                            // otherwise TransferCallback takes this request after the current one
                            // finishes.
                            if (currentRequest == null && pendingRequests.size() > 0) {
                                currentRequest = (NetworkRequest) pendingRequests.remove(0);
                                currentRequest.id = allocateId();
                                transport.download(currentRequest.url, currentRequest.id);
                            }
                        }
                    }
                    // True is returned for any non-empty url, including POST requests and GETs
                    // with neither callback nor payload, which this method neither queues nor
                    // runs.
                    ok = true;
                } else {
                    Log.w("NetworkManager", "invalid request");
                }
            }
        }
        
        return ok;
    }
    
    /**
     * Runs the request synchronously on the calling thread. GET returns the response body, decoded
     * unless needSerializer is true. POST casts data to a JSONObject and sends it with a
     * User-Agent prefix built from three string resources. Any other method returns null.
     */
    public final String dispatch(NetworkRequest request, Object data, boolean needSerializer) {
        String result = null;
        if (request.method == METHOD_GET) {
            result = httpGet(request.url, needSerializer);
            
        } else if (request.method == METHOD_POST) {
            JSONObject object = (JSONObject) data;
            String header;
            header = context.getString(R.string.request_header)
            + context.getString(R.string.versioncode)
            +context.getString(R.string.deviceType) + " ";
            result = httpPost(request.url, header, object);
        }
        
        return result;
    }
    
    /**
     * Allocates an Id.
     */
    final int allocateId() {
        // Scans bits 0 to 31 for the lowest free one and marks it used; for example, with idMask
        // 0b0111, ids 0 to 2 are taken, 3 is returned and the mask becomes 0b1111.
        int id;
        for (id = 0; id < 32; id++) {
            long check = 1L << id;
            if ((~idMask & check) != 0) {
                idMask = check | idMask;
                break;
            }
        }

        // When all 32 bits are set, the mask is wiped and the scan restarts, so this call returns
        // 0 and every other id counts as free again.
        if (id >= 32) {
            idMask = 0;
            id = allocateId();
        }

        return id;
    }

    /**
     * Posts the encoded JSON parameters to a url and returns the decoded response.
     */
    private String httpPost(String url, String header, JSONObject param) {
        // Blocking POST with 100-second connect and read timeouts. The JSON is Base64-encoded as
        // the body. The response is gunzipped when the server says gzip, read line by line with
        // line breaks dropped, and Base64-decoded. A malformed url, an I/O error or a decode
        // failure yields an empty string rather than null.
        BufferedReader br = null;
        if (url != null && url.length() > 0) {
            url = url.trim();
        }
        String postData = null;
        StringBuilder sb = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
        HttpConnectionParams.setSoTimeout(httpParams, 100000);
        // Turns off the Expect: 100-continue handshake, so the body goes out with the headers
        // without waiting for the server.
        httpClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
        HttpPost httpPost = null;
        try {
            // HttpPost rejects a malformed url with IllegalArgumentException; that case returns an
            // empty string before any network I/O.
            httpPost = new HttpPost(url);
        } catch (IllegalArgumentException iae) {
            httpPost = null;
        }
        if (httpPost == null) {
            return "";
        }
        try {
            String postParm = Base64Codec.encodeString(param.toString());
            StringEntity entity = new StringEntity(postParm);
            httpPost.setEntity(entity);

            if (header != null) {
                // The application context supplies the user agent that is appended to the given
                // prefix.
                app = ((GalmevelApplication) context.getApplicationContext());
                header = header + app.userAgent;
                httpPost.setHeader("User-Agent", header);
            }
            httpPost.addHeader("Accept-Encoding", "gzip, deflate");
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity tempHttpEntity = response.getEntity();
                if (tempHttpEntity != null) {
                    Header[] contentEncoding = response.getHeaders("Content-Encoding");
                    // Only the first Content-Encoding header is checked, and only the exact value
                    // gzip selects decompression.
                    if (contentEncoding != null && contentEncoding.length > 0
                            && contentEncoding[0].getValue().equals("gzip")) {
                        br = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                                tempHttpEntity.getContent()), "UTF-8"), 8192);
                    } else {
                        br = new BufferedReader(new InputStreamReader(tempHttpEntity.getContent(),
                                "UTF-8"), 8192);
                    }
                    String s;
                    while ((s = br.readLine()) != null) {
                        sb.append(s);
                    }
                }
            } else {
                br = null;
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                }
            }
            // A new client is built per call, so its connection manager is shut down on every
            // path.
            httpClient.getConnectionManager().shutdown();
        }

        try {
            postData = Base64Codec.decodeString(sb.toString());
        } catch (IllegalArgumentException iae) {
            postData = null;
        } catch (UnsupportedEncodingException e) {
            postData = null;
            e.printStackTrace();
        }
        if (postData == null) {
            return "";
        } else {
            return postData;
        }
    }

    /**
     * Blocking GET with 10-second timeouts; body lines are joined without line breaks and
     * Base64-decoded unless needSerializer is true. A malformed url returns an empty string. On
     * protocol, decode or I/O errors, the error is logged and the empty initial value is returned.
     */
    private String httpGet(String url, boolean needSerializer) {
        if (url != null && url.length() > 0) {
            url = url.trim();
        }

        HttpGet httpGet = null;
        try {
            httpGet = new HttpGet(url);
        } catch (IllegalArgumentException iae) {
            return "";
        }
        String header = null;
        header = context.getString(R.string.request_header)
                + context.getString(R.string.versioncode) + context.getString(R.string.deviceType)
                + " ";

        if (header != null) {
            app = ((GalmevelApplication) context.getApplicationContext());
            header = header + app.userAgent;
            httpGet.setHeader("User-Agent", header);
        }
        String getData = "";
        StringBuilder sb = new StringBuilder();

        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity tempHttpEntity = httpResponse.getEntity();
            if (tempHttpEntity != null) {
                // Unlike httpPost, this sends no Accept-Encoding header and reads the body as
                // plain UTF-8.
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        tempHttpEntity.getContent(), "UTF-8"), 8192);
                String s = null;
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }
                br.close();
            }
            
            if (!needSerializer) {
                getData = Base64Codec.decodeString(sb.toString());
            } else {
                getData = sb.toString();
            }
        } catch (ClientProtocolException e) {
            Log.e("NetworkManager", "ClientProtocolException error:" + e);
        } catch (java.lang.IllegalArgumentException iea) {
            Log.e("NetworkManager", "postData decode error:" + iea);
        } catch (IOException ioe) {
            Log.e("NetworkManager", "getData() IO errror:" + ioe.getMessage());
        }
        return getData;
    }
}
