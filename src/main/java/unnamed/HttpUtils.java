/*
 * Checks whether a URL answers HTTP 200 when called with the parameters of a map, and gives
 * HTTP_OK, HTTP_BAD or HTTP_EXCEPTION. checkUrlWithQuery appends a URL-encoded "?key=value&..."
 * string. checkUrlCompressed joins the raw pairs, gzips them, passes the bytes through
 * Base64Codec.encode, URL-encodes that text and appends it to the URL directly. Map keys and
 * values must be Strings, because of the raw casts.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public final class HttpUtils
{

	/**
	 * Outcome codes of the checks, kept apart from HTTP status numbers.
	 */
	public static final int HTTP_OK = 1000;
	public static final int HTTP_BAD = 1001;
	public static final int HTTP_EXCEPTION = 1002;

	public static int checkUrlWithQuery(String url, HashMap params)
	{
		int response_code = HTTP_EXCEPTION;
		String query_string = url + buildQuery(params,"utf-8");
		
		try
		{
			URL object = new URL(query_string);
			HttpURLConnection urlConn = (HttpURLConnection) object.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();

			int httpResponse = urlConn.getResponseCode();

			// Any status other than 200 counts as HTTP_BAD; only malformed URLs and I/O errors
			// give HTTP_EXCEPTION.
			response_code = (httpResponse == 200) ? HTTP_OK : HTTP_BAD;
	} catch (MalformedURLException e)
	{
		response_code = HTTP_EXCEPTION;
		e.printStackTrace();
	} catch (IOException e)
	{
		response_code = HTTP_EXCEPTION;
		e.printStackTrace();
	}
	return response_code;
	}
	
	/**
	 * Nothing is placed between url and the encoded text, so url must already end where the
	 * parameter text should start.
	 */
	public static int checkUrlCompressed(HashMap params, String url) {
		
		int response_code = HTTP_EXCEPTION;
		String query_string = url + buildCompressedQuery(params,"utf-8");
		
		try
		{
			URL object = new URL(query_string);
			HttpURLConnection urlConn = (HttpURLConnection) object.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();

			int httpResponse = urlConn.getResponseCode();

			response_code = (httpResponse == 200) ? HTTP_OK : HTTP_BAD;
		}
		catch (MalformedURLException e)
		{
			response_code = HTTP_EXCEPTION;
			e.printStackTrace();
		}
		catch (IOException e)
		{
			response_code = HTTP_EXCEPTION;
			e.printStackTrace();
		}
		return response_code;
	}	
	
	private static String buildQuery(final HashMap p_Paramlar, String p_Charset)
	{
		// Each pair ends with "&" and the last character is deleted. For example, {a=1, b="x y"}
		// gives "?a=1&b=x+y" in HashMap order, since URLEncoder turns a space into "+". An empty
		// map gives "" because the lone "?" is removed. Keys are not encoded.
		StringBuilder query = new StringBuilder("?");
		
		Set set = null;
		Iterator iterator = null;
		Map.Entry item = null;
		
		set = p_Paramlar.entrySet();
		iterator = set.iterator();
		String value = null;
		
		try
		{
			while (iterator.hasNext())
			{
				item = (Map.Entry) iterator.next();
				query.append((String) item.getKey()).append("=");
				
				value = (String) item.getValue();
				// A null value leaves "key=" with an empty value.
				if( value != null )
				{
					query = query.append(URLEncoder.encode(value, p_Charset));
				}
				query.append("&");
			}
			
			
		} catch (UnsupportedEncodingException e)
		{
			// An encoding failure ends the loop, but the partial query is still trimmed and
			// returned.
			e.printStackTrace();
		}
		
		query.deleteCharAt(query.length() - 1);
		return query.toString();
	}
		
	/**
	 * Values are joined unencoded; only the final compressed text is URL-encoded. With an empty
	 * map, deleteCharAt(-1) throws StringIndexOutOfBoundsException.
	 */
	private static String buildCompressedQuery(final HashMap p_Paramlar, String p_Charset)
	{
		StringBuilder query = new StringBuilder();
		
		Set set = null;
		Iterator iterator = null;
		Map.Entry item = null;
		
		set = p_Paramlar.entrySet();
		iterator = set.iterator();
		String value = null;
		
		while (iterator.hasNext())
		{
			item = (Map.Entry) iterator.next();
			query.append((String) item.getKey()).append("=");
			value = (String) item.getValue();
			
			if( value != null )
			{
				query = query.append( ((String)value) );
			}
			query.append("&");
		}
		
		query.deleteCharAt(query.length() - 1);
			
		String compressed = gzipEncode( query.toString() );
		value = null;
		
		try
		{
			value = URLEncoder.encode(compressed, p_Charset);
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
			
		// Null when the charset is unsupported.
		return value;
	}
	
	/**
	 * Closing the GZIPOutputStream before toByteArray writes the gzip trailer into bos. On an
	 * IOException, whatever bytes were written so far are encoded.
	 */
	private static String gzipEncode(String p_Data) 
	{ 
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  try 
		  { 
			  GZIPOutputStream gzip=new GZIPOutputStream(bos);
			  gzip.write(p_Data.getBytes("UTF-8"));
			  gzip.close();
		  }
		  catch (IOException e) 
		  { 
			  e.printStackTrace(); 
		  } 
		  
		  byte[] compressed = bos.toByteArray(); 
		  return String.valueOf(Base64Codec.encode(compressed));
	}

}
