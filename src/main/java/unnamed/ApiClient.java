/*
 * Builds JSON-RPC-style calls to remote services and turns their replies into JSONObjects, strings
 * or numbers. Every call builds a request object whose key "a" holds an action name and whose key
 * "p" holds a positional JSONArray of arguments. It wraps a NetworkRequest aimed at the host from
 * UrlConfig's getUserHost, getCmsHost or getBlogHost and sends it through the caller's
 * NetworkManager.dispatch, or through GalmevelApplication's EPG loader for three methods. The
 * class keeps no fields, so calls share no state and need no order. Failure handling differs by
 * method: some return null, one returns -1, and many hand back the request object they built.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import galmevel.player.camera.GalmevelApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
	
	/**
	 * Turns a null reply into a JSONException so that callers' catch blocks handle it. Otherwise
	 * any text that does not parse as a JSON object also throws JSONException.
	 */
	private static JSONObject parseReply(String reply) throws JSONException {
		if (reply == null) {
			throw new JSONException("no reply");
		}
		return new JSONObject(reply);
	}
	
	/**
	 * The parameters go into "p" in signature order, starting with userHost. The request itself is
	 * always sent to UrlConfig's user host, not to the userHost argument. On a JSONException the
	 * empty catch leaves ret null and prints nothing.
	 */
	public static JSONObject registerUser(String userHost, String email, String username, String password, String phone, NetworkManager requestParams){
		
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject ret = null;
		try {
			
			jobj.put("a", "register");
			array.put(userHost);
			array.put(email);
			array.put(username);
			array.put(password);
			array.put(phone);
			jobj.put("p", array);
			// the request carries the credentials, so its body is not logged
			Log.i("UserInterface", "register request");
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			
			String result= requestParams.dispatch(request, jobj, false);
			// A null or unparsable reply throws here, so the success log below is skipped and null
			// is returned.
			ret =parseReply(result);
			Log.i("UserInterface", "register ret="+ret.toString());
		} catch (JSONException e) {
			
		}
		return ret;
	}
	
	/**
	 * "p" is [username, password, osType, os, 1], with the constant 1 always sent last. The method
	 * returns null when building or parsing fails.
	 */
	public static JSONObject userLogin(String username, String password, int osType, String os, NetworkManager requestParams){
		
		JSONObject ret = null;
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			array.put(username);
			array.put(password);
			array.put(osType);
			array.put(os);
			array.put(1);

			jobj.put("a", "login");
			jobj.put("p", array);
			
			// the request carries the password, so its body is not logged
			Log.i("UserInterface", "userLogin request");
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String result= requestParams.dispatch(request, jobj, false);
			ret =parseReply(result);
			Log.i("UserInterface", "userLogin ret="+ret.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return ret;
	}
	
	/**
	 * epgId is sent as a string here, while getVideoUrl takes it as an int. The reply goes
	 * straight to the JSONObject constructor, not through parseReply. Any JSONException leaves ret
	 * null.
	 */
	public static JSONObject getTestUrl(int cpId, int videoId, int showId, String epgId, NetworkManager requestParams){
		
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject ret = null;
		try {
			array.put(cpId);
			array.put(videoId);
			array.put(showId);
			array.put(epgId);
			
			jobj.put("a", "getTestUrl");
			jobj.put("p", array);
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String result= requestParams.dispatch(request, jobj, false);
			ret =new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * "p" holds eight entries: cpId, a fixed 0, showId, vid, epgId, time as a long, epgPath and
	 * token. The fixed 0 keeps every later argument one slot to the right of cpId.
	 */
	public static JSONObject getVideoUrl(int cpId, int showId, int vid, int epgId, long time, String epgPath, String token,NetworkManager requestParams){
		
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject ret =null;
		try {
			
			jobj.put("a", "getVideoUrl");
			array.put(cpId);
			array.put(0);
			array.put(showId);
			array.put(vid);
			array.put(epgId);
			array.put(time);
			array.put(epgPath);
			array.put(token);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String result= requestParams.dispatch(request, jobj, false);
			ret =parseReply(result);
			// The log call runs only after parsing succeeds, so a failed reply is never logged
			// here.
			Log.e("UserInterface", "getVideoUrl vid="+vid+"  "+result);
		} catch (JSONException e) {
			
		}
		return ret;
	}
	
	/**
	 * "p" follows the signature order, with price_id sent as a string and type as an int. A
	 * JSONException is swallowed without a trace, and the method returns null.
	 */
	public static JSONObject userBuyVideo(int cpId, int vid, int showId, int epgId, String account, String token, String price_id, int type,  NetworkManager requestParams){
		
		JSONObject ret=null;
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			jobj.put("a", "userBuyVideo");
			array.put(cpId);
			array.put(vid);
			array.put(showId);
			array.put(epgId);
			array.put(account);
			array.put(token);
			array.put(price_id);
			array.put(type);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String result= requestParams.dispatch(request, jobj, false);
			ret=new JSONObject(result);
			Log.i("UserInterface", "buyVideo resultObj="+ret);
		} catch (JSONException e) {
			
		}
		return ret;
	}
	
	/**
	 * Returns -1 unless the reply parses, has "CODE" exactly equal to "SUCCESS", and has a "DATA"
	 * value that Integer.parseInt accepts. Both JSONException and NumberFormatException are
	 * caught, so a malformed reply also yields -1.
	 */
	public static int getUserCredit(int userId, NetworkManager requestParams){ 
		JSONObject jobj =new JSONObject();
		JSONArray array = new JSONArray();
		int result =-1;
		try {
			jobj.put("a", "getUserCredit");
			array.put(userId);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String value= requestParams.dispatch(request, jobj, false);
			// A null reply skips parsing entirely and leaves the result at -1.
			if(value!=null){
				final JSONObject vo = new JSONObject(value);
				// getString throws JSONException when "CODE" is absent. The comparison is
				// case-sensitive, so "success" does not count as success.
				final String status = vo.getString("CODE");
				if(status.equals("SUCCESS")){
					final String credit = vo.getString("DATA");
					// For example, the reply {"CODE":"SUCCESS","DATA":"42"} returns 42, while
					// "DATA":"4.2" throws NumberFormatException and yields -1.
					result = Integer.parseInt(credit);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * "p" is [userId, channelId, videoId, videoName, errorId], sent to the user host. The method
	 * returns null if parsing fails.
	 */
	public static JSONObject getVideoTickets(int userId, int channelId, int videoId, String videoName, int errorId, NetworkManager requestParams){
		
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject ret=null;
		try {
			jobj.put("a", "getVideoTickets");
			array.put(userId);
			array.put(channelId);
			array.put(videoId);
			array.put(videoName);
			array.put(errorId);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			final String result= requestParams.dispatch(request, jobj, false);
			ret =new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
		//////cms
	public static	JSONObject getVideoPrice(int cpid, int vid, int showId, NetworkManager requestParams){
			
		// This and the following methods up to getVideoWeiboInfo use getCmsHost instead of the
		// user host. Here "p" is [cpid, vid, showId], and result stays null on a JSONException.
		JSONObject result= null;
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			jobj.put("a", "getVideoPrice");
			array.put(cpid);
			array.put(vid);
			array.put(showId);
			jobj.put("p",array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String resultStr= requestParams.dispatch(request, jobj, false);
			result =new JSONObject(resultStr);
			Log.i("UserInterface", "getVideoPrice resultObj="+result);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
		
	
	/**
	 * Returns the dispatcher's reply string unparsed, with a fixed 2 after channelId in "p". null
	 * is returned only when building the request throws.
	 */
	public static String getCurrentEpg(int channelId, NetworkManager requestParams){
		
		
		JSONObject objMain = new JSONObject();
		JSONArray params = new JSONArray();
		
		try {
			objMain.put("a", "getCurrentEpg");
			params.put(channelId);
			params.put(2);
			objMain.put("p", params);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			Log.i("UserInterface", " getCurrentEpg objMain : "+objMain);
			final String result = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "  getCurrentEpg result : "+result + " end");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	/**
	 * Like getCurrentEpg, returns the raw reply string without parsing it. result is null only if
	 * building "p" throws.
	 */
	public static String getVideoWeiboInfo(int cpId, int vid, NetworkManager requestParams) {
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		String result = null;
		try{
			jobj.put("a", "getVideoWeiboInfo");
			
			array.put(cpId);
			array.put(vid);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			
			result = requestParams.dispatch(request, jobj, false);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Unlike the other calls, the NetworkManager comes first here. The request goes to
	 * getBlogHost, and the seven values are sent in signature order.
	 */
	public static JSONObject getUserInfo(NetworkManager requestParams, String authToken, String userAccount, String email,  int logintype, 
			String constellation, String nickname, String avatar){
		JSONObject jobj =new JSONObject();
		JSONArray array = new JSONArray();
		String result = null;
		try{
			jobj.put("a", "userInfo");
			array.put(authToken);
			array.put(userAccount);
			array.put(email);
			array.put(logintype);
			array.put(constellation);
			array.put(nickname);
			array.put(avatar);
			jobj.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getBlogHost(), 2);
			
			result = requestParams.dispatch(request, jobj, false);
			Log.e("UserInterface", "tv3_UserInfo = " + result);
			// If the reply is null or not JSON, parseReply throws and jobj still holds the request
			// object. That request, including authToken, is what gets returned.
			jobj = parseReply(result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jobj;
	}
		
	/**
	 * "p" is [channelId, serverType], sent to the user host. On failure the request object is
	 * returned instead of a reply.
	 */
	public static JSONObject getAllUrls(int channelId, int serverType, NetworkManager requestParams){
		
		JSONObject jObj = new JSONObject();
		String str = null;
		JSONArray array = new JSONArray();
		final NetworkRequest request;
		try{
			jObj.put("a", "getAllUrls");
			
			array.put(channelId);
			array.put(serverType);
			jObj.put("p", array);
			
			request = new NetworkRequest(UrlConfig.getInstance().getUserHost(), 2);
			
			str = requestParams.dispatch(request, jObj, false);
			Log.i("UserInterface", "result url " + str);
			jObj = parseReply(str);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return jObj;
	}
	
	/**
	 * The order in "p" is not the signature order: version comes before listType, then time,
	 * areaCode and a fixed 1. The reply is parsed directly, and a JSONException returns the
	 * request object.
	 */
	public static JSONObject getLocalVideoList(int listType, int version, long time, String areaCode, NetworkManager requestParams){
		JSONObject jObj = new JSONObject();
		JSONArray array = new JSONArray();
		final NetworkRequest request ;
		String str = null;
		try{
			jObj.put("a", "getLocalVideoList");
			
			array.put(version);
			array.put(listType);
			array.put(time);
			array.put(areaCode);
			array.put(1);
			jObj.put("p", array);
			
			Log.i("UserInterface", "getLocalCp  objMain="+jObj);
			request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			
			str = requestParams.dispatch(request, jObj, false);
			Log.i("UserInterface", "getLocalCp  result = "+str);
			jObj = new JSONObject(str);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * Fetches the URL from UrlConfig.getIpLookupUrl with no JSON body and returns the reply after
	 * passing it through Base64Codec.encodeString.
	 */
	public static String getArea(NetworkManager requestParams) {
		String result = null ;
		UrlConfig.getInstance();
		String url = UrlConfig.getIpLookupUrl();
		
		final NetworkRequest request = new NetworkRequest(url, 1);
		
		// This is the only call in the class that passes a null body and true as the last dispatch
		// argument.
		String area = requestParams.dispatch(request, null, true);
		Log.i("UserInterface", "getArea ="+area);
		try {
			// If encodeString throws UnsupportedEncodingException, result stays null.
			result = Base64Codec.encodeString(area);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends eleven values to getBlogHost in signature order, with wbSource as the only int. The
	 * reply replaces jObj, so a failure returns the request object.
	 */
	public static JSONObject addPost(NetworkManager requestParams, String new_post_id, String user_id, String username, 
			String title, String content, String original_url, String localUrl, String images, int wbSource, String timestamp, String verification) {
		JSONObject jObj = new JSONObject();
		JSONArray array  = new JSONArray();
		String str = null;
		final NetworkRequest request;
		try{
			jObj.put("a", "addPost");
			
			array.put(new_post_id);
			array.put(user_id);
			array.put(username);
			array.put(title);
			array.put(content);
			array.put(original_url);
			array.put(localUrl);
			array.put(images);
			array.put(wbSource);
			array.put(timestamp);
			array.put(verification);
			jObj.put("p", array);
			
			request = new NetworkRequest(UrlConfig.getInstance().getBlogHost(), 2);
			
			str = requestParams.dispatch(request, jObj, false);
			Log.i("UserInterface", "repostWeibo ret = " + str);
			jObj= new JSONObject(str);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * Returns null at once for a null or empty url, before any request is built. Otherwise it
	 * returns the parsed reply, or null when a JSONException is thrown.
	 */
	public static JSONObject cutVideo(String url, JSONArray tags, NetworkManager requestParams) {
		if (url == null || url.length() == 0) {
			return null;
		}
		JSONObject jobj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject result = null;
		try {
			int pos = url.indexOf('?');
			String urlformat;
			if(pos != -1){
				urlformat = url.substring(0, pos);
			}else {
				urlformat = url;
			}
			jobj.put("a", "cutVideo");
			array.put(urlformat);
			jobj.put("p", array);
			
			// The tags are added after "p" was stored, but jobj holds this same array, so they
			// still go out as a nested second element. A null tags argument leaves "p" with just
			// the url.
			if(tags != null){
				array.put(tags);
			}
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getBlogHost(), 2);
			
			final String json= requestParams.dispatch(request, jobj, false);
			result= new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logs even when parsing failed, in which case it prints null.
		Log.i("UserInterface", "cutMirVideoUrl = " + result);
		return result;
	}
	
	/**
	 * Reads "imageCount" into size, "imageLen" into type and "imageList" into data. For example,
	 * {"imageCount":2,"imageLen":5,"imageList":[7,9]} gives size 2, type 5 and data [7,9]. Any
	 * JSONException makes the method return null.
	 */
	public static RawData parseShareImageInfo(String shareImage){
		RawData rawData = null;
		
		try{
			Log.i("UserInterface","decodeShareImageDef shareImage=" + shareImage);
			JSONObject obj = new JSONObject(shareImage);
			rawData = new RawData();
			rawData.size = obj.getInt("imageCount");
			rawData.type = obj.getInt("imageLen");
			if(rawData.size <= 0 || rawData.type <= 0){
				Log.i("UserInterface","image count or len is 0");
				// A count or length of zero or less returns null before imageList is read.
				return rawData = null;
			}
			JSONArray array = obj.getJSONArray("imageList");
			rawData.data = new long[rawData.size];
			
			// Reads exactly size entries. If imageList is shorter, getLong throws and the whole
			// result becomes null; extra entries beyond size are ignored.
			for(int i = 0 ; i !=  rawData.size; i ++){
				rawData.data[i] = array.getLong(i);
			}
		}catch(JSONException e){
			e.printStackTrace();
			rawData = null;
		}
		return rawData;
	}
	
	/**
	 * Uses the application's EPG loader instead of a passed NetworkManager. The context must belong
	 * to an application whose class is GalmevelApplication, or the cast throws ClassCastException,
	 * which is not caught.
	 */
	public static JSONObject getVideoEpgList(int localId, int range, Context context){
		// On a JSONException the method returns this request object, not null. The same holds for
		// getHeadVersion, uploadStorage and the CMS methods below.
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try{
			objMain.put("a", "getVideoEpgList");
			array.put(localId);
			array.put(range);
			objMain.put("p", array);
			Log.i("UserInterface", " getEpgInfoOfAllChannelList objMain : "+objMain);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			
			final String result = ((GalmevelApplication) context.getApplicationContext()).getEpgLoader().dispatch(request, objMain, false);
			objMain = new JSONObject(result);
			Log.i("UserInterface", "getEpgInfoOfAllChannelList ret="+objMain.toString());
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * Asks for the header version newer than time, through the same GalmevelApplication EPG loader.
	 */
	protected static JSONObject getHeadVersion(long time,Context context){
		// "p" holds only the time value. The reply is parsed directly into the returned object.
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try{
			objMain.put("a", "getHeadVersion");
			array.put(time);
			objMain.put("p", array);
			Log.i("UserInterface", "getMyZentroVersion "+objMain.toString());
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost() , 2);
			
			final String result = ((GalmevelApplication) context.getApplicationContext()).getEpgLoader().dispatch(request, objMain, false);
			objMain = new JSONObject(result);
			Log.i("UserInterface", "getMyZentroVersion ret="+objMain.toString());
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * Sends one "cloudStorage" call whose "p" is [currentVersion, lists, time]. Here lists is an
	 * object holding four arrays under "myReservation", "myshow", "myVideos" and "recentViewed",
	 * one per list argument in order. Each entry is written from a TimedRef's ProgramState, and
	 * ref.time is written as "createtime".
	 */
	protected static JSONObject uploadStorage(Context context, long currentVersion,long time, ArrayList<TimedRef> psList, ArrayList<TimedRef> vsList,ArrayList<TimedRef>videoList, ArrayList<TimedRef>recentView){
		
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try{
			objMain.put("a", "cloudStorage");
			array.put(currentVersion);
			
			JSONObject jobj = new JSONObject();
			JSONArray jarry = new JSONArray();
			
			// A null list is skipped, and an empty array is still sent under its key. The same
			// holds for the three lists below.
			if(psList != null){
			    for(final TimedRef ref: psList) {
			        final JSONObject docs = new JSONObject();
			        // Each entry is expected to hold a ProgramState with channel, slot and column
			        // all set. This reservation list reads the slot and column with no null check,
			        // so a missing one throws NullPointerException, which is not caught.
			        final ProgramState info = ref.ref;
			        final VideoInfo channel = info.program;
			        final FileInfo program = info.currentSlot;
			        final Topic column = info.epg;
			        
					docs.put("videoid", channel.index);
					// The JSON keys are the server's names; the VideoInfo and FileInfo fields
					// written under them do not match those names, so the mapping must be kept as
					// is.
					docs.put("videoname", channel.logoUrl);
					docs.put("showid", column.id);
					docs.put("showname", column.name);
					docs.put("epgname", program.path);
					
					docs.put("cpid", channel.fps);
					docs.put("cpname", channel.actors);
					docs.put("type", channel.playType);
					docs.put("playtime", program.size);
					docs.put("endtime", program.lastModified);
					docs.put("createtime", ref.time);
					Log.i("UserInterface", "uploadMyZentroInfo  jobj ="+docs.toString());
					
			        jarry.put(docs);
			    }
			}
			// The reservation array is attached before the other lists are built, but jobj is sent
			// only once all four are in place.
			jobj.put("myReservation", jarry);
			
			JSONArray sj = new JSONArray();
			if(vsList != null){
			    for(final TimedRef ref: vsList) {
			    	final JSONObject docs = new JSONObject();
			        // For this list, currentSlot may be null, because "epgname" falls back to an
			        // empty string. program and epg are read directly, so both must be set.
			        final ProgramState info = ref.ref;
			        final VideoInfo channel = info.program;
			        final FileInfo program = info.currentSlot;
			        final Topic column = info.epg;
			        docs.put("videoid", channel.index);
			        
			        docs.put("videoname", channel.logoUrl);
			        docs.put("showid", column.id);
			        docs.put("showname", column.name);
			        // Only "epgname" has a null fallback. This list sends no cpid, type, playtime
			        // or endtime.
			        if(program != null){
			        	docs.put("epgname", program.path);
			        }
			        else
			        	docs.put("epgname", "");
					docs.put("createtime", ref.time);
			        sj.put(docs);
			    }
			}
			
			jobj.put("myshow", sj);
			
			JSONArray sa = new JSONArray();
			if(videoList != null){
			    for(final TimedRef ref: videoList) {
			    	final JSONObject docs = new JSONObject();
			        final ProgramState info = ref.ref;
			        // This list and recentView do not read epg, so they send no "showid" or
			        // "showname". Only program must be set; currentSlot may be null.
			        final VideoInfo channel = info.program;
			        final FileInfo program = info.currentSlot;
			        docs.put("videoid", channel.index);
			        docs.put("videoname", channel.logoUrl);
			        docs.put("cpid", channel.fps);
					docs.put("cpname", channel.actors);
					docs.put("type", channel.playType);
			        if(program != null){
			        	docs.put("epgname", program.path);
			        }else
			        	docs.put("epgname", "");
			        docs.put("createtime", ref.time);
					sa.put(docs);
			    }
			}
			
			jobj.put("myVideos", sa);
			
			JSONArray recentV = new JSONArray();
			if(recentView != null){
			    for(final TimedRef ref: recentView) {
			        final JSONObject docs = new JSONObject();
			        final ProgramState info = ref.ref;
			        final VideoInfo channel = info.program;
			        final FileInfo program = info.currentSlot;
			        docs.put("videoid", channel.index);
			        docs.put("videoname", channel.logoUrl);
			        docs.put("type", channel.playType);
			        docs.put("cpid", channel.fps);
					docs.put("cpname", channel.actors);
			        if(program != null){
			        	docs.put("epgname", program.path);
			        }else
			        	docs.put("epgname", "");
			        docs.put("createtime", ref.time);
					recentV.put(docs);
			    }
			}
			jobj.put("recentViewed", recentV);
			
			// The order within "p" matters: currentVersion first, then the lists object, then
			// time.
			array.put(jobj);
			array.put(time);
			
			objMain.put("p", array);
			Log.i("UserInterface", "uploadMyZentroInfo objMain="+objMain.toString());
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost() , 2);
			
			// The request goes through the application's EPG loader, so the same
			// GalmevelApplication cast applies as in getVideoEpgList.
			final String result = ((GalmevelApplication) context.getApplicationContext()).getEpgLoader().dispatch(request, objMain, false);
			objMain = new JSONObject(result);
			Log.i("UserInterface", "uploadMyZentroInfo ret="+objMain.toString());
		} catch(JSONException e){
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * Fetches the stored lists newer than time. Uses the passed NetworkManager, unlike the upload,
	 * which goes through the application's loader.
	 */
	protected static JSONObject getStorage(long time, NetworkManager requestParams){
		// "p" holds only time. The request goes to getCmsHost, and the reply is parsed directly.
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try{
			objMain.put("a", "getStorage");
			array.put(time);
			objMain.put("p", array);
			Log.i("UserInterface", "getMyZentroInfoFromServer objMain="+objMain.toString());
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost() , 2);
			
			final String result = requestParams.dispatch(request, objMain, false);
			objMain = new JSONObject(result);
			Log.i("UserInterface", "getMyZentroInfoFromServer ret objMain="+objMain.toString());

		} catch(JSONException e){
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [showId, cpId, 100, 1], and the two trailing constants are always sent. Note that the
	 * action string "getAllEpgByshow" has a lowercase s.
	 */
	public static JSONObject getAllEpgByShow(int showId, int cpId, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "getAllEpgByshow");
			array.put(showId);
			array.put(cpId);
			array.put(100);
			array.put(1);
			objMain.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str= requestParams.dispatch(request, objMain, false);
			objMain = new JSONObject(str);
			Log.i("UserInterface", "getAllEpgByShow "+objMain.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [showId, cpId]. On success the parsed reply is returned, and on a JSONException the
	 * request object is returned.
	 */
	public static JSONObject getShowInfo(int showId, int cpId, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			objMain.put("a", "getShowInfo");
			array.put(showId);
			array.put(cpId);
			objMain.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			objMain = new JSONObject(str);
			Log.e("UserInterface", "getShowInfo "+str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [cpId, getTime], with getTime sent as a long.
	 */
	public static JSONObject getRecommandCatList(int cpId, long getTime, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "getRecommandCatList");
			array.put(cpId);
			array.put(getTime);
			objMain.put("p", array);
			
			Log.e("UserInterface", "getRecommendList objMain="+objMain);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str= requestParams.dispatch(request, objMain, false);
			Log.e("UserInterface", "getRecommendCatList result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * The order in "p" is cid, currentPage, itemNum, a fixed 10, then getTime. So the order
	 * differs from the signature, with getTime moved to the end.
	 */
	public static JSONObject getCatVideoList(int cid, long getTime, int currentPage, int itemNum, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray  array = new JSONArray();
		try {
			objMain.put("a","getCatVideoList");
			array.put(cid);
			array.put(currentPage);
			array.put(itemNum);
			array.put(10);
			array.put(getTime);
			
			objMain.put("p", array);
			
			Log.e("UserInterface","getCatVideoList objMain="+objMain);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.e("UserInterface", "getCatVideoList result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * Sends an empty "p" array; the action takes no arguments.
	 */
	public static JSONObject getNoticeList2(NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray  array = new JSONArray();
		try {
			objMain.put("a", "getNoticeList");
			objMain.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getNoticeList() result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * The second element is a long zero, written 0L, and it is always sent after cpid.
	 */
	public static JSONObject downLoadThirdClient2(int cpid, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray  array = new JSONArray();
		try {
			objMain.put("a", "downLoadThirdClient");
			array.put(cpid);
			array.put(0L);
			
			objMain.put("p", array);
			
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "downLoadThirdClient() result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [opType, version, pairs], where pairs is a nested array of two-element [key, value]
	 * arrays. A null keyValues still sends an empty pairs array.
	 */
	public static JSONObject getVideoEpg2(int opType, int version,ArrayList<KeyValue> keyValues, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray  array = new JSONArray();
		try {
			
			objMain.put("a", "getVideoEpg");
			array.put(opType);
			array.put(version);
			
			JSONArray array2 = new JSONArray();
			
			if(keyValues != null){
				// Each KeyValue becomes its own inner array, so two entries give
				// [[k1,v1],[k2,v2]], in list order.
				for(final KeyValue kv: keyValues){
					final JSONArray docs = new JSONArray();
					docs.put(kv.key);
					docs.put(kv.value);
					
					array2.put(docs);
				}
			}
			
			array.put(array2);
			objMain.put("p", array);
			
			Log.i("UserInterface", "getVideoEpg() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getVideoEpg() result="+str);
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [channelId, 10], and the constant is always sent second.
	 */
	public static JSONObject getHitShow(int channelId, NetworkManager requestParams){
		JSONObject objMain =new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "getHitShow");
			array.put(channelId);
			array.put(10);
			
			objMain.put("p", array);
			Log.i("UserInterface", "getHitShowByVideoId() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getHitShowByVideoId() result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	/**
	 * "p" is [channelId, opType, page, 1], with a fixed trailing 1.
	 */
	public static JSONObject getShowPageInfo2(int channelId, int opType, int page, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			objMain.put("a", "getShowPageInfo");
			array.put(channelId);
			array.put(opType);
			array.put(page);
			array.put(1);
			
			objMain.put("p", array);
			Log.i("UserInterface", "getShowPageInfo() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getShowPageInfo() result="+str);
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	/**
	 * This differs from getShowPageInfo2 by the extra fixed 20 before the trailing 1.
	 */
	public static JSONObject getTagPageInfo2(int channelId, int opType, int page, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			objMain.put("a", "getTagPageInfo");
			array.put(channelId);
			array.put(opType);
			array.put(page);
			array.put(20);
			array.put(1);
			objMain.put("p", array);
			
			Log.i("UserInterface", "getTagPageInfo() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getTagPageInfo() result="+str);
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	
	/**
	 * The order in "p" differs from the signature: userId, vid, duration, the two times, epgId,
	 * path, name.
	 */
	public static JSONObject setRecord(int userId, int vid, String epgId, long startTime, long endTime, int duration, String path, String name, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "setRecord");
			array.put(userId);
			array.put(vid);
			array.put(duration);
			// Both times are divided by 1000 with integer truncation, so 90500 is sent as 90 and
			// 999 as 0.
			array.put(startTime/1000);
			array.put(endTime/1000);
			array.put(epgId);
			array.put(path);
			array.put(name);
			objMain.put("p", array);
		
			Log.i("UserInterface", "addCloudRecord() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "addCloudRecord() result="+str);
			
			objMain = new JSONObject(str);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	/**
	 * With a null cpIdList, "p" is just [cpId]. Otherwise a nested array of the list values
	 * follows, and an empty list sends [cpId, []].
	 */
	public static JSONObject deleteRecord(int cpId, ArrayList<Integer> cpIdList, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "deleteRecord");
			array.put(cpId);
			if(cpIdList != null){
				JSONArray array2 = new JSONArray();
				// Each Integer is unboxed to int, so a null element throws NullPointerException,
				// which is not caught.
				for(int value : cpIdList){
					array2.put(value);
				}
				array.put(array2);
			}
			objMain.put("p", array);
			
			Log.i("UserInterface", "deleteCloudRecord() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "deleteCloudRecord() result="+str);
			
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [cpId, 1, 10], with both constants always sent.
	 */
	public static JSONObject showRecord(int cpId, NetworkManager requestParams){
		
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			objMain.put("a", "showRecord");
			array.put(cpId);
			array.put(1);
			array.put(10);
			objMain.put("p", array);
			
			Log.i("UserInterface", "getCloudRecords() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getCloudRecords() result="+str);
			
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * The constant 122 is always sent as the first element, ahead of vid.
	 */
	public static JSONObject getRecord(int vid, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array  = new JSONArray();
		try {
			objMain.put("a", "getRecord");
			array.put(122);
			array.put(vid);
			objMain.put("p", array);
			
			Log.i("UserInterface", "getCloudRecordUrl() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getCloudRecordUrl() result="+str);
			
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * "p" is [showId, opType], sent to getCmsHost. A failure returns the request object.
	 */
	public static JSONObject getVideoCurrentEpg2(int showId, int opType, NetworkManager requestParams){
		JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		
		try {
			objMain.put("a", "getVideoCurrentEpg");
			array.put(showId);
			array.put(opType);
			objMain.put("p", array);
			
			Log.i("UserInterface", "getVideoCurrentEpg() objMain="+objMain.toString());
			final NetworkRequest request = new NetworkRequest(UrlConfig.getInstance().getCmsHost(), 2);
			final String str = requestParams.dispatch(request, objMain, false);
			Log.i("UserInterface", "getVideoCurrentEpg() result="+str);
			
			objMain = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
}
