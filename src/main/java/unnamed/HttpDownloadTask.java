/*
 * Takes the URL as the first execute argument and hands fetch's status, plus a body copy on 200,
 * to the downloader's listener with this task's request id.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Runs fetch off the UI thread and calls the listener from that same background thread, not from
 * the UI thread.
 */
final class HttpDownloadTask extends AsyncTask
{
	private int requestId;
	private DownloadResult result;

	final HttpDownloader owner;
	
	@Override
	protected final Object doInBackground(Object[] params) {
		String[] urls =(String[]) params;
		String url = null;
		
		// With no arguments the URL stays null and is still passed to fetch.
		if(urls != null && urls.length>0)
			url = urls[0];

		result = owner.fetch(url);
		
		// Without a listener the result is only kept in the field.
		if(owner.listener != null)
		{
			// The -1 error status also takes this branch, so listeners get a null body for it.
			if(result.statusCode != 200)
				owner.listener.onData(null, requestId, result.statusCode);
			else
			{
				// The body buffer was flipped in fetch, so limit is the byte count and get copies
				// from position 0.
				byte[]body = new byte[result.body.limit()];
		    result.body.get(body);
		    
				owner.listener.onData(body, requestId, result.statusCode);
			}
		}
		
		// Nothing is returned, so onPostExecute gets null.
		return null;
	}
	
	protected HttpDownloadTask(HttpDownloader host, int requestId) {
		super();
		this.owner = host;
		this.requestId = requestId;
	}
}
