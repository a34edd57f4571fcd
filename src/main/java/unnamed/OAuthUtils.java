/*
 * Static helpers for OAuth-style requests. They encode a Bundle as a query string, split a URL's
 * query and fragment into a Bundle, and build an MD5 signature over sorted name=value pairs
 * followed by a secret. Encoding and decoding use the URLEncoder and URLDecoder overloads that
 * take the platform's default charset.
 */
package unnamed;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

public final class OAuthUtils {

	/**
	 * Keys come out in the Bundle's iteration order, and each value is read with getString; a null
	 * bundle gives an empty string.
	 */
	public static String encodeBundle(Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(key) +
					"=" + URLEncoder.encode(bundle.getString(key)));
		}
		return sb.toString();
	}

	public static Bundle parseUrl(String url) {
		// Every occurrence of fbconnect becomes http, so java.net.URL accepts the custom scheme.
		// Fragment parameters are merged after the query parameters and overwrite keys with the
		// same name. A URL that cannot be parsed yields an empty Bundle.
		url = url.replace("fbconnect", "http");
		try {
			URL u = new URL(url);
			Bundle b = parseQuery(u.getQuery());
			b.putAll(parseQuery(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	private static Bundle parseQuery(String query) {
		Bundle params = new Bundle();
		if (query != null) {
			String array[] = query.split("&");
			for (String parameter : array) {
				// A pair without '=' maps to an empty string, and text after a second '=' is
				// dropped: a=b=c stores a as b.
				String v[] = parameter.split("=");
				params.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
			}
		}
		return params;
	}
	
	/**
	 * Sorts the caller's list in place, so its RequestParam elements must be Comparable. Pairs are
	 * joined with no separator: a=1 and b=2 with secret s hash the text a=1b=2s.
	 */
	public static String generateSignature(ArrayList params, String appSecret) {
	    Collections.sort(params);
	    StringBuilder out = new StringBuilder();
	    for (int i = 0 ; i < params.size(); i++ ) {
	        out.append(((RequestParam)params.get(i)).getName() + "=" + ((RequestParam)params.get(i)).getValue());
	    }
	    out.append(appSecret);
	    return md5Hex(out.toString());
	}
	
	/**
	 * Returns 32 lowercase hex characters, high nibble first for each byte, or null if hashing
	 * fails. A byte 0xff sign-extends under >>> 4 to 0x0fffffff, and & 0xf keeps f.
	 */
	private static String md5Hex(String data) {
	    String hash;
	    final char hexChar[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	    try {
	        byte []bytes = data.getBytes("UTF-8");
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(bytes);
	         byte messageDigest[] = md.digest();  
	           
	         int j = messageDigest.length;  
	         char str[] = new char[j * 2];  
	    
	         int k = 0;  
	         for (int i = 0; i < j; i++) {  
	             byte byte0 = messageDigest[i];  
	             str[k++] = hexChar[byte0 >>> 4 & 0xf];  
	             str[k++] = hexChar[byte0 & 0xf];  
	         }  
	         hash = new String(str);
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	        hash = null;
	    } catch (Exception e) {
	        e.printStackTrace();
	        hash = null;
	    }
	    return hash;
	}
}
