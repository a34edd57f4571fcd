/*
 * Splits a "scheme:query" string into a scheme and key=value pairs for getParam. Input that is
 * null or empty, begins with ':', has no ':', or ends right after the first ':' leaves params
 * null, and getParam then throws IllegalStateException.
 */
package unnamed;

import java.util.ArrayList;

public final class UriParams {
	
	private ArrayList params;

	String scheme;
	
	public UriParams(String uri) {
		super();
		
		if(uri == null || uri.length() == 0) {
			return;
		}
		
		int index = uri.indexOf(':');
		if(index <= 0 || index >= uri.length() - 1) {
			return;
		}
		
		String query;
		this.scheme = uri.substring(0, index);
		if(this.scheme.equals("http") || this.scheme.equals("https")) {
			// for web links the action follows the last ':' and the rest is the url
			final int j = uri.lastIndexOf(':');
			if(j > 0 && j < uri.length() - 1) {
				this.scheme = uri.substring(j + 1);
			}
			query = "url=" + uri.substring(0, j);
		} else {
			query = uri.substring(index + 1);
		}
		params = parseParams(query);
	}
	
	public final String getParam(String key) {
		
		if(this.params == null) {
			throw new IllegalStateException("not constructed.");
		}
		
		// Linear scan returning the first match, so duplicate keys resolve to the earliest value.
		for(KeyValue p : (ArrayList<KeyValue>)this.params) {
			if(p.key.equals(key)) {
				return p.value;
			}
		}
		
		return null; 
	}
	
	private static ArrayList parseParams(String query) {
		final ArrayList list = new ArrayList(5);
		
		if(query == null || query.length() == 0) {
			return list;
		}
		
		final String[] items = query.split("&");
		
		int index;
		for(String item : items) {
			index = item.indexOf('=');
			// Items without '=' or with an empty key are skipped; only the first '=' splits, so
			// "a=b=c" gives key "a" and value "b=c".
			if(index > 0) {
				list.add(new KeyValue(item.substring(0, index), item.substring(index + 1)));
			}
		}
		return list;
	}
}
