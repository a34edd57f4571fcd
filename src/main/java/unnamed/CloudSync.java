/*
 * Wraps the server API calls made through ApiClient and turns their JSON replies into the app's
 * model objects such as VideoInfo, ProgramState, FileInfo, EpgDay and RecordInfo. Each reply is
 * first checked for a CODE of SUCCESS before its DATA field is read, and most parse failures are
 * caught and returned as null, an empty or partial list, or -1 rather than thrown. Several results
 * are also kept for later offline use: the local video list, the EPG files and the recommendation
 * pages go to the cache directory, and file names and user data go into DbOperator. Login, logout
 * and refreshUserInfo keep the signed-in user both in DbOperator and in the application's
 * DeviceInfo. The user's cloud lists move in one of two directions, chosen by a version number:
 * local lists are pushed through syncMyGalmevel, or the server copy is pulled through
 * syncMyGalmevelData.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import galmevel.broadcastReceiver.SyncMyGalmevelInfoBroadCast;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudSync {
	public final static int USERNAME = 0;
    public final static int USERCREDIT = 1;
    /**
     * The two EPG type values also serve as cache file names ("1.txt" and "2.txt") under the EPG
     * cache folder, and parseEpgItem uses them to choose between the CURRENT and NEXT objects.
     */
    public final static int EPG_TYPE_CURRENT = 1;
	public final static int EPG_TYPE_NEXT = 2;
	
	/**
	 * An eager singleton, built when the class loads. The constructor below is private, so
	 * getInstance always returns this one object.
	 */
	private static CloudSync instance = new CloudSync();
	
	public UserData session = new UserData();
	
	private CloudSync() {
	}
	
	public static CloudSync getInstance() {
		return instance;
	}
	
	/**
	 * When a local-video reply's DATA equals this integer, parseLocalCp returns -1 without reading
	 * a list. That makes getLocalCpList return null and leave the stored version alone.
	 */
	public final static int CODE_LOCALCP = 304;
	
	/**
	 * Null-tolerant helper, so callers can pass a dialog field that may never have been shown.
	 */
	static void dismissDialog(MessageDialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	// Uploads the local "my galmevel" data and stores the version returned by the server
	static boolean uploadMyGalmevel(Context context, long uid, long version, ArrayList reserves, ArrayList fav,
			ArrayList favByChannel, ArrayList channels) {
		// The result stays false unless the reply is SUCCESS and DATA holds non-empty text. A
		// non-numeric DATA makes Long.parseLong throw NumberFormatException out of this method,
		// because it is not caught here.
		boolean ret = false;
		JSONObject json = ApiClient.uploadStorage(context, uid, version, reserves, fav, favByChannel, channels);
		// optString returns "" for a missing CODE, so a reply without CODE is treated as a failure
		// rather than causing a NullPointerException.
		if (json != null && json.optString("CODE").equalsIgnoreCase("SUCCESS")) {
			String data = json.optString("DATA");
			if (data != null && data.length() > 0) {
				long newVersion = Long.parseLong(data);
				// The new version goes under the same info key that refreshUserInfo writes after a
				// pull and that clearUserPrefs resets to "0".
				DbOperator.getInstance().updateInfo("mydopoolversion", String.valueOf(newVersion));
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the DATA object of the URL reply only when CODE is SUCCESS, in any letter case. It
	 * returns null for a null reply, another CODE, or a missing CODE or DATA, because getString
	 * and getJSONObject throw and the catch sets null.
	 */
	public static JSONObject getPlayingData(HomeConfig channelInfo,
			NetworkManager params) {
		JSONObject pJSONObject = null;
		pJSONObject = ApiClient.getAllUrls(channelInfo.position, channelInfo.type,
				params);
		if (pJSONObject != null) {
			try {
				String mCode = pJSONObject.getString("CODE");
				if (mCode != null && mCode.equalsIgnoreCase("SUCCESS")) {
					pJSONObject = pJSONObject.getJSONObject("DATA");
				} else {
					pJSONObject = null;
				}
			} catch (Exception e) {
				pJSONObject = null;
				e.printStackTrace();
			}
		}
		return pJSONObject;
	}

	/**
	 * Returns -1 without any request when ApiClient.getArea yields null or an empty string.
	 * Otherwise the list reply is parsed into list, and only a result of 0 or more causes the raw
	 * reply to be written to the cache file that loadLocalCpVersion reads.
	 */
	private static long syncLocalCp(ArrayList list, int id, int version, long checksum, NetworkManager params, Context context) {
		long ret = -1;
		String deviceId = ApiClient.getArea(params);
		if (deviceId != null && deviceId.length() != 0) {
			JSONObject all = ApiClient.getLocalVideoList(id, version, checksum, deviceId, params);
			ret = parseLocalCp(all, list);
			if (ret >= 0) {
				try {
					// The whole reply is cached, not just the list, so loadLocalCpVersion can run
					// it back through parseLocalCp and get the same version and items without the
					// network.
					FileUtils.writeFile(context.getCacheDir().getAbsolutePath(), "localCP888888", all.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// ignore
				}
			}
		}
		return ret;
	}
	
	/**
	 * Rebuilds the list from the cached reply written by syncLocalCp. It returns -1 when the file
	 * is absent, empty, unreadable or not valid JSON, and otherwise returns whatever parseLocalCp
	 * returns.
	 */
	private static long loadLocalCpVersion(Context context, ArrayList list) {
        long ret = -1;
        JSONObject json = null;
        String path = context.getCacheDir() + File.separator + "localCP888888";
        try {
            byte[] bytes = FileUtils.readFileBytes(context, path);
            if (bytes == null) return ret;
            String result = EncodingUtils.getString(bytes, "UTF-8");
            if (result != null && result.length() > 0) {
                json = new JSONObject(result);
            }
        } catch (IOException ignore) {
        } catch (JSONException ignore) { }
        if (json != null) {
        	ret = parseLocalCp(json, list);
        }
        return ret;
    }

    /**
     * The result is -1 when DATA equals CODE_LOCALCP or CODE is ERROR, the server's version number
     * on SUCCESS, and 0 for any other CODE value or when CODE is missing.
     */
    private static long parseLocalCp(JSONObject json, ArrayList list) {
        long ret = 0;
        try {
            // On a normal SUCCESS reply DATA is an object, so getInt throws a JSONException. That
            // exception is printed and swallowed, and parsing continues below; this check only
            // short-circuits when DATA is the bare number.
            if (json.getInt("DATA") == CODE_LOCALCP) {
                return -1;
            }
        } catch (JSONException e2) {
           e2.printStackTrace();
        }
        if (json != null) {
            try {
                String code = json.getString("CODE");
                if (code != null) {
                    if (code.equalsIgnoreCase("ERROR")) {
                        ret = -1;
                    } else if (code.equalsIgnoreCase("SUCCESS")) {
                        JSONObject data = json.getJSONObject("DATA");
                        // The version is stored before the list is read, so if an entry fails part
                        // way through, the caller still gets the version together with the items
                        // added up to that point.
                        ret = data.getInt("version");
                        JSONArray videoList = data.getJSONArray("videolist");
                        for (int i = 0; i < videoList.length(); i++) {
                        	VideoInfo rawVideo = new VideoInfo();
                            JSONObject info = videoList.getJSONObject(i);
                            // VideoInfo fields are filled the same way as in parseRecommend and
                            // syncMyGalmevelData: videoname goes into logoUrl, urlstatus into
                            // description, cpid into fps and cpname into actors. Anyone reading
                            // these objects must follow this mapping, not the field names.
                            rawVideo.index = info.optInt("videoid");
                            rawVideo.logoUrl = info.getString("videoname");
                            rawVideo.subtitle = info.getString("imageurl");
                            rawVideo.playType = info.optInt("type");
                            rawVideo.description = info.getString("urlstatus");
                            rawVideo.quality = info.optInt("price");
                            rawVideo.streamUrl = info.getString("shareImageurl");
                            rawVideo.fps = info.optInt("cpid");
                            rawVideo.actors = info.getString("cpname");
                            // Each item carries the list version in duration, so any single item
                            // tells which server version it came from.
                            rawVideo.duration = ret;
                            list.add(rawVideo);
                        }
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return ret;
    }
	
	/**
	 * With bLoad true, only the cache is read and the stored version is left alone; the returned
	 * list is never null, though it may be empty. With bLoad false, the stored version (default
	 * -1) is sent as the checksum, and a -1 result makes the method return null without changing
	 * the stored version.
	 */
	public static ArrayList getLocalCpList(Context context, HomeConfig info, NetworkManager params, boolean bLoad) {
        ArrayList list = null;
        SharedPreferences prefs = context.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE);
        long prevVersion = prefs.getLong("localCPVersion", -1);
        long newVersion = -1;
        list = new ArrayList();
        if (bLoad) {
            loadLocalCpVersion(context, list);
        } else {
            // info.position is passed as the list id and info.type as the version argument of
            // syncLocalCp. The saved version travels as the checksum.
            newVersion = syncLocalCp(list, info.position, info.type, prevVersion, params, context);
            if (newVersion == -1) {
                list = null;
            } else {
                // An empty list while an older version is stored is taken as "nothing changed".
                // The full list is then fetched again with checksum -1 so the caller still gets
                // items. Example: stored 5, first reply SUCCESS with an empty videolist, second
                // call with -1 returns the full list and its version, and that version is stored.
                if (list.size() == 0 && prevVersion != -1) {
                    newVersion = syncLocalCp(list, info.position, info.type, -1, params, context);
                }
                SharedPreferences.Editor editor = prefs.edit();
                // The version from the second request is stored even when that request returned
                // -1, which makes the next sync send -1 and fetch the full list. commit writes
                // synchronously before returning.
                editor.putLong("localCPVersion", newVersion);
                editor.commit();
            }
        }
        return list;
    }
	
	/**
	 * Returns the DATA object of the current-EPG reply, or null when the text is not JSON or has
	 * no DATA object. The raw reply is logged to help diagnose the failure.
	 */
	private static JSONObject getCurrPlayingObj(int videoId, NetworkManager params) {
		JSONObject pJSONObject = null;
		String result = ApiClient.getCurrentEpg(videoId, params);
		try {
			pJSONObject = new JSONObject(result).getJSONObject("DATA");
		} catch (JSONException e) {
			Log.e("UserUtils", "getCurrPlayingObj result=" + result);
		}
		return pJSONObject;
	}

	/**
	 * Returns null when the reply has no DATA object. Once DATA is found, the ShareInfo is created
	 * before its six string fields are read, so a missing key returns a partly filled object
	 * rather than null.
	 */
	public static ShareInfo getCurrWeiboInfo(int cpid, int videoId, NetworkManager params){
		ShareInfo pAdInfo = null;
		JSONObject result = null;
		String pStr = ApiClient.getVideoWeiboInfo(cpid, videoId, params);
		try {
			result = new JSONObject(pStr).getJSONObject("DATA");
		} catch (JSONException e) {
			Log.e("UserUtils", "getCurrWeiboInfo result=" + pStr);
		}
		if(result != null){
			if (result != null) {
				try {
					pAdInfo = new ShareInfo();
					pAdInfo.shareMsg = result.getString("SHAREMSG");
					pAdInfo.signUrl = result.getString("SIGNURL");
					pAdInfo.signText = result.getString("SIGNTEXT");
					pAdInfo.shareMsgQq = result.getString("SHAREMSG_QQ");
					pAdInfo.signUrlQq = result.getString("SIGNURL_QQ");
					pAdInfo.signTextQq = result.getString("SIGNTEXT_QQ");
				} catch (JSONException ignore) {
					Log.e("UserUtils", "getCurrPlayingFromObj: json parse error");
				}
			}
		}
		return pAdInfo;
	}
	
	/**
	 * When allEpg has entries, each object-valued key of the current-EPG DATA is copied into
	 * allEpg, replacing entries of the same key. epgJson is the same object as allEpg, so the
	 * caller's object is changed in place. With a null or empty allEpg, the current-EPG object
	 * alone is returned, and it may be null.
	 */
	public static JSONObject mergeEpgObject(int chIndex, JSONObject allEpg, NetworkManager params) {
		JSONObject epgJson = null;
        JSONObject current = null;
        if (allEpg != null && allEpg.length() > 0) {
            current = getCurrPlayingObj(chIndex, params);
            epgJson = allEpg;
            if (current != null) {
                Iterator keys = current.keys();
                if (keys != null) {
                    String key = null;
                    while(keys.hasNext()) {
                        try {
                            key = (String)keys.next();
                            // getJSONObject throws for a key whose value is not an object; that
                            // key is skipped and the loop goes on with the rest.
                            epgJson.put(key, current.getJSONObject(key));
                        } catch (JSONException ignore) { }
                    }
                }
            }
        } else {
            epgJson = getCurrPlayingObj(chIndex, params);
        }
        return epgJson;
    }
	
	/**
	 * Writes the reply's time field into ret as milliseconds text, replacing the old content, and
	 * returns a map from channel id to a list of ProgramState. Example: time 60 gives "60000". A
	 * null json, a non-SUCCESS reply or a JSON error gives an empty map.
	 */
	private static HashMap parseEpgTime(StringBuffer ret, JSONObject json) {
        JSONObject dataObj = null;
        HashMap map = new HashMap();

        if (json != null) {
            try {
                String code = null;
                if (json.has("CODE")) {
                    code = json.getString("CODE");
                    if (code != null && code.equalsIgnoreCase("SUCCESS")) {
                        dataObj = json.getJSONObject("DATA");
                        if (dataObj != null) {
                            if (dataObj.has("time")) {
                                // ret is changed only when DATA has a time field, so callers keep
                                // their previous text otherwise. A JSON error after this point
                                // leaves the new time in ret while the map is reset to empty.
                                ret.delete(0, ret.length()).append(dataObj.getLong("time") * 1000 + "");
                            }
                            if (dataObj.has("epglist")) {
                                JSONObject epgObj = dataObj.getJSONObject("epglist");
                                if (epgObj != null) {
                                    map = parseEpgMap(epgObj);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
               e.printStackTrace();
               map = new HashMap();
            }
        }
        return map;
    }
	
	/**
	 * Every key of epgObj must be an integer channel id in text form. A non-numeric key throws
	 * NumberFormatException and that key is skipped. The try covers one key at a time, so a bad
	 * entry drops only its own channel's list.
	 */
	private static HashMap parseEpgMap(JSONObject epgObj) {
        HashMap map = new HashMap();
        JSONArray slices = null;
        Iterator keys = epgObj.keys();
        if (keys != null) {
            String key = null;
            while(keys.hasNext()) {
                key = (String)keys.next();
                JSONObject obj = null;
                try {
                    int id = Integer.valueOf(key);
                    slices = epgObj.getJSONArray(key);
                    if (slices != null) {
                        ArrayList plans = new ArrayList();
                        if (slices.length() > 0) {
                            Topic columnInfo = null;
                            VideoInfo rawChannel = null;
                            FileInfo slice = null;
                            // Each slice becomes a ProgramState holding three new objects: a
                            // VideoInfo for the channel, a FileInfo for the time slot and a Topic
                            // for the show.
                            for (int i = 0; i < slices.length(); i++) {
                                obj = slices.getJSONObject(i);
                                ProgramState entry = new ProgramState();
                                rawChannel = new VideoInfo();
                                rawChannel.index = id;
                                entry.program = rawChannel;
                                slice = new FileInfo();
                                entry.currentSlot = slice;
                                columnInfo = new Topic();
                                entry.epg = columnInfo;
                                rawChannel.fps = obj.optInt("cpid");
                                rawChannel.actors = obj.getString("cpname");
                                entry.currentSlot.path = obj.getString("epgname");
                                if (slice.path != null) {
                                    try {
                                        // starttime and endtime arrive in seconds and are
                                        // multiplied by 1000 to get milliseconds. A missing or
                                        // zero endtime makes the slot end at its start time, a
                                        // zero-length slot.
                                        slice.size = obj.getLong("starttime") * 1000;
                                        slice.lastModified = obj.optLong("endtime") * 1000;
                                        slice.cached = obj.optInt("record") == 1;
                                        if (slice.lastModified == 0) {
                                            slice.lastModified = slice.size;
                                        }

                                        // md5 and mimeType hold the start and end times as text
                                        // formatted by DateUtils.formatHourMinute, so views can
                                        // show them without formatting again.
                                        entry.currentSlot.md5 = DateUtils.formatHourMinute(entry.currentSlot.size);
                                        entry.currentSlot.mimeType = DateUtils.formatHourMinute(entry.currentSlot.lastModified);
                                    }
                                    catch (NumberFormatException e) {
                                        entry.currentSlot.size = 0;
                                        entry.currentSlot.lastModified = 0;
                                    }
                                }
                                // optInt gives 0 when showid or tagid is missing. A missing
                                // showname or tagname throws JSONException, and the inner catch
                                // does not handle that type, so it reaches the per-key catch and
                                // the whole channel is dropped.
                                entry.epg.id = obj.optInt("showid");
                                entry.epg.name = obj.getString("showname");
                                entry.epg.videos = new ArrayList();
                                CategoryNode info = new CategoryNode();
                                try {
                                    info.id = obj.optInt("tagid");
                                    info.name = obj.getString("tagname");
                                } catch (NumberFormatException e2) {
                                    info.id = -1;
                                    info.name = null;
                                }
                                // Each entry's Topic gets a fresh videos list holding exactly one
                                // CategoryNode built from the slice's tag.
                                entry.epg.videos.add(info);
                                plans.add(entry);
                            }
                        }
                        // The id is autoboxed to an Integer key, and a channel with an empty array
                        // still gets an empty list. put runs only after every slice parses, so the
                        // map never holds a partial channel.
                        map.put(id, plans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
	
	/**
	 * Adds a trailing slash to cpath when it lacks one, so callers may pass the folder either way.
	 * The result is null when the file is missing, empty, unreadable or not a JSON object.
	 */
	private static JSONObject readCachedJson(String cpath, String fname, Context context) {
        JSONObject ret = null;
        try {
            byte[] bytes = FileUtils.readFileBytes(context, (!cpath.endsWith("/") ? cpath + "/" : cpath) + fname);
            if (bytes != null) {
                String result = EncodingUtils.getString(bytes, "UTF-8");
                if (result != null && result.length() > 0) {
                    ret = new JSONObject(result);
                }
            }
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return ret;
    }
	
	/**
	 * Deletes the whole folder that fetchEpgInfo writes to and loadEpgFromCache reads from, so the
	 * next load returns null until a fetch runs.
	 */
	public static void clearEpgCache(Context context) {
        FileUtils.deleteDirectory(context.getCacheDir() + "/allcnlepginfo/");
    }

    /**
     * Reads "<type>.txt" from the EPG cache folder. It returns null when there is no usable file,
     * and the map from parseEpgTime otherwise; that map can be empty when the cached reply was not
     * SUCCESS.
     */
    public static HashMap loadEpgFromCache(StringBuffer formatTime, int type, Context context) {
        HashMap ret = null;
        JSONObject json = readCachedJson(context.getCacheDir().getAbsolutePath() + "/allcnlepginfo/", type + ".txt", context);
        if (json != null) {
            ret = parseEpgTime(formatTime, json);
        }
        return ret;
    }
    
    /**
     * Returns an EpgTimes whose startTime and currentTime buffers get the reply's time and
     * currenttime in milliseconds. On a SUCCESS reply with a DATA object, the raw reply is also
     * saved as the cache file for this type.
     */
    public static EpgTimes fetchEpgInfo(int chIndex, int type, Context context) {
        JSONObject json = ApiClient.getVideoEpgList(chIndex, type, context);
        EpgTimes ret = new EpgTimes();
        String code = null;
        JSONObject dataObj = null;

        if (json != null) {
            try {
                if (json.has("CODE")) {
                    code = json.getString("CODE");
                    if (code != null && code.equalsIgnoreCase("SUCCESS")) {
                        dataObj = json.getJSONObject("DATA");
                        if (dataObj != null) {
                            if (dataObj.has("time")) {
                                StringBuffer sb = ret.startTime;
                                sb.append(dataObj.getLong("time") * 1000);
                            }
                            StringBuffer sb = ret.currentTime;
                            // optLong gives 0 for a missing currenttime, so currentTime then holds
                            // "0".
                            sb.append(dataObj.optLong("currenttime") * 1000);
                        }
                        if (json != null) {
                            try {
                                File rename = new File(context.getCacheDir() + "/allcnlepginfo/", "2.txt");
                                // When the next-day list is fetched while an older "2.txt" exists,
                                // the old current file is deleted and the old next file becomes
                                // "1.txt". The lists move forward one slot before the new one is
                                // written. Example: type 2 with both files on disk leaves the old
                                // 2.txt as 1.txt, then writes the new reply as 2.txt.
                                if ((type == EPG_TYPE_NEXT) && rename.exists()) {
                                    FileUtils.deleteFile(context.getCacheDir() + "/allcnlepginfo/", EPG_TYPE_CURRENT + ".txt");
                                    FileUtils.renameFile(context.getCacheDir()
                                            + "/allcnlepginfo/", EPG_TYPE_NEXT + ".txt", EPG_TYPE_CURRENT + ".txt");
                                }
                                String sType = String.valueOf(type);
                                FileUtils.deleteFile(context.getCacheDir() + "/allcnlepginfo/", sType + ".txt");
                                // The reply is written to "<type>~.txt" first and then renamed
                                // onto the final name. A reader of "<type>.txt" finds either no
                                // file or a fully written one, never a half-written one.
                                FileUtils.writeFile(context.getCacheDir()
                                        + "/allcnlepginfo/", sType + "~.txt", json.toString().getBytes("UTF-8"));
                                FileUtils.renameFile(context.getCacheDir()
                                        + "/allcnlepginfo/", sType + "~.txt", sType + ".txt");
                            }
                            catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
            catch (JSONException e) {
               e.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * type picks the outer key of cnl, and channel picks "CURRENT" when it equals EPG_TYPE_CURRENT
     * and "NEXT" for any other value. The FileInfo gets STARTTIME as raw text in md5 and EPG_NAME
     * in path, and any missing key gives null.
     */
    public static FileInfo parseEpgItem(int type, int channel, JSONObject cnl) {
        FileInfo ret = null;
        JSONObject slice = null;

        if (cnl != null) {
            try {
                JSONObject epg = cnl.getJSONObject(String.valueOf(type));
                if (epg != null) {
                    slice = epg.getJSONObject(channel == EPG_TYPE_CURRENT ? "CURRENT" : "NEXT");
                    if (slice != null) {
                        ret = new FileInfo();
                        ret.md5 = slice.getString("STARTTIME");
                        ret.path = slice.getString("EPG_NAME");
                    }
                }
            }
            catch (JSONException e) { }
        }
        return ret;
    }
    
    /**
     * Builds a ProgramState for channel chIndex from cnl's object under that id. CURRENT and NEXT
     * are each optional, and their times are converted from seconds to milliseconds. A missing
     * channel or a missing field inside CURRENT or NEXT throws JSONException and the result is
     * null.
     */
    public static ProgramState parseCurrentNext(int chIndex, JSONObject cnl) {
        ProgramState ret = null;
        JSONObject epg = null;

        if (cnl != null) {
            try {
                epg = cnl.getJSONObject(String.valueOf(chIndex));
                if (cnl != null) {
                    ret = new ProgramState();
                    VideoInfo rawChannel = new VideoInfo();
                    rawChannel.index = chIndex;
                    ret.program = rawChannel;
                    if (epg.has("CURRENT")) {
                        JSONObject cur = epg.getJSONObject("CURRENT");
                        FileInfo curr = new FileInfo();
                        ret.currentSlot = curr;
                        curr.path = cur.getString("EPG_NAME");
                        curr.size = cur.getLong("STARTTIME") * 1000;
                        curr.lastModified = cur.getLong("ENDTIME") * 1000;
                    }
                    if (epg.has("NEXT")) {
                        JSONObject next = epg.getJSONObject("NEXT");
                        FileInfo next1 = new FileInfo();
                        ret.nextSlot = next1;
                        next1.path = next.getString("EPG_NAME");
                        next1.size = next.getLong("STARTTIME") * 1000;
                        next1.lastModified = next.getLong("ENDTIME") * 1000;
                    }
                }
            } catch (JSONException e) {
                ret = null;
            }
        }
        return ret;
    }
    
    /**
     * Returns null for a null EditText or null text, so callers must check for null before
     * trimming or comparing.
     */
    public static String getTextValue(EditText editText) {
        String ret = null;
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        return ret;
    }

	/**
	 * Reloads username, uid and credit from DbOperator into the application's DeviceInfo. It then
	 * asks the server for its data version and pulls the cloud lists when that version is newer
	 * than the local one.
	 */
	public static void refreshUserInfo(Context context) {
		((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().username = DbOperator.getInstance().getInfoValue("username");
		((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid = 0;
		// uid is reset to 0 beforehand so that a failed parse leaves 0. Integer.parseInt throws
		// NumberFormatException for a null or non-numeric stored value, which covers the case
		// where no user is stored.
		try {
			((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid = Integer.parseInt(DbOperator.getInstance().getInfoValue("uid"));
			((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().credit = Integer.parseInt(DbOperator.getInstance().getInfoValue("credit"));
			// getCreditValue returns 0 when the request or parse fails, so a failure triggers a
			// pull only if the local version is below 0.
			long value = getCreditValue(((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid, context);
			// Only a server version above the local one triggers a pull of the cloud data, and
			// the version is stored only after the pull; a newer local change is pushed instead
			// (syncMyGalmevel).
			if(value > DbOperator.getInstance().getDbVersion()){
				syncMyGalmevelData(((GalmevelApplication) context.getApplicationContext()).getEpgLoader(), ((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid, context);
				DbOperator.getInstance().updateInfo("mydopoolversion", String.valueOf(value));
			}
		} catch (NumberFormatException e) {
			// When the uid itself could not be read the stored username is dropped. credit becomes
			// 0 in either case, even when only the credit value failed to parse and uid and
			// username are kept.
			if (((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid == 0)
				((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().username = null;
			((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().credit = 0;
		}
    }
	
	/**
	 * Falls back to "0" only when there is no telephony service. Otherwise the value is whatever
	 * TelephonyManager.getDeviceId returns, which may be null on devices without a phone ID.
	 */
	public static String getDeviceId(Context context) {
        String deviceId = "0";
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) deviceId = manager.getDeviceId();
        return deviceId;
    }
	
	/**
	 * Accepts one or more ASCII letters or digits and nothing else. An empty string fails, and a
	 * null returns false before the pattern is compiled, which happens again on every call.
	 */
	public static boolean isAlphaNumeric(String username) {
		if(username == null) return false;
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher matcher = pattern.matcher(username);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isValidEmail(String mail) {
		if(mail == null) return false;
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
		Matcher matcher = pattern.matcher(mail);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pending local changes are queued for upload before the uid is cleared, because syncMyGalmevel
	 * reads the uid and does nothing when it is not positive.
	 */
	public static void logout(Context context) {
	    syncMyGalmevel(context);
		((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid = -1;
		((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().username = null;
		// The order matters: the upload was queued first, then the changed flag is cleared, the
		// pending alarm is cancelled so no scheduled sync fires for the old user, and
		// clearUserPrefs removes the stored identity and resets the stored version to "0".
		setMyGalmevelChanged(false, context);
		cancelSync(context);
		clearUserPrefs();
		DbOperator.getInstance().hasPlayRecords();
	}
	
	/**
	 * Sets a one-shot alarm 1000 * 60 * 10 = 600000 ms (ten minutes) from now. RTC_WAKEUP wakes
	 * the device when it fires. FLAG_CANCEL_CURRENT cancels the earlier PendingIntent, so repeated
	 * calls leave a single alarm, ten minutes after the latest call.
	 */
	public static void scheduleSync(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,SyncMyGalmevelInfoBroadCast.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+  1000 * 60 * 10, alarmIntent);
	}
	
	/**
	 * The intent and request code 0 match those in scheduleSync, so the PendingIntent built here
	 * is equal to the scheduled one and am.cancel removes that alarm.
	 */
	public static void cancelSync(Context context) {
		Intent intent = new Intent(context,SyncMyGalmevelInfoBroadCast.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	/**
	 * The flag lives in the same preferences file that getLocalCpList uses for its version. commit
	 * writes it synchronously.
	 */
	public static void setMyGalmevelChanged(boolean value, Context context){
		SharedPreferences prefs = context.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("mydopoolchanged", value);
		editor.commit();
	}
	
	/**
	 * Does nothing while the database is closed or when uid is not positive; a logged-out user has
	 * -1 and a failed refresh leaves 0. Otherwise the local version and the four local lists are
	 * read now and passed to TimestampAdjustTask in the same order as uploadMyGalmevel's
	 * parameters, and execute() starts that task.
	 */
	public static void syncMyGalmevel(Context context){
		if(DbOperator.getInstance().isOpen()){
			long pUid = ((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid;
			long preTime = 0; 
			if(pUid > 0){
				preTime = DbOperator.getInstance().getDbVersion();
				ArrayList reserves = DbOperator.getInstance().getAllReserved();
				ArrayList fav = DbOperator.getInstance().getAllMyColumn();
				ArrayList favByChannel = DbOperator.getInstance().getFavWithTime();
				ArrayList channels = DbOperator.getInstance().getPlayHistory();
				new TimestampAdjustTask(context, pUid, preTime, reserves, fav, favByChannel, channels).execute();
			}
		}
	}
	
	/**
	 * Returns text to show the user: the success string, the mapped error for an ERROR reply, or
	 * register_fail when the reply is null, CODE has another value or the JSON is malformed. The
	 * device id from SystemInfo fills two arguments of registerUser.
	 */
	public static String register(Context context, String name, String passwd, String email, NetworkManager params) {
		JSONObject pJSONObject = null;
		String errorMsg = null;
		try {
			pJSONObject = ApiClient.registerUser(name, passwd, email, ((GalmevelApplication) context.getApplicationContext()).getSystemInfo().deviceId, ((GalmevelApplication) context.getApplicationContext()).getSystemInfo().deviceId, params);
			if (pJSONObject != null) {
				String mCode = pJSONObject.getString("CODE");
				if (mCode != null) {
					if (mCode.equalsIgnoreCase("ERROR")) {
						// An ERROR reply whose DATA is not an int throws JSONException here, and
						// that ends in the register_fail fallback.
						int errorCode = pJSONObject.getInt("DATA");
						errorMsg = errorMessage(context, errorCode);
					} else if (mCode.equalsIgnoreCase("SUCCESS")) {
						errorMsg = context.getString(R.string.register_success);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errorMsg == null) errorMsg = context.getString(R.string.register_fail);
		return errorMsg;
	}
	
	/**
	 * Removes the three user keys and sets the stored version to "0". Login then starts from a
	 * version lower than any the server reports above 0, which makes refreshUserInfo pull the
	 * cloud lists.
	 */
	private static void clearUserPrefs() {
		DbOperator.getInstance().removeInfo("username");
		DbOperator.getInstance().removeInfo("uid");
		DbOperator.getInstance().removeInfo("credit");
		DbOperator.getInstance().updateInfo("mydopoolversion", "0");
    }

	/**
	 * Returns text to show: login_success, the mapped error for an ERROR reply, or login_fail. On
	 * SUCCESS it fetches the user's credit, copies username, uid and credit into the HomeConfig,
	 * replaces the stored user data and saves the sign list.
	 */
	public static String login(Context context, HomeConfig channel,
			DeviceInfo deviceInfo, String username, String passwd, NetworkManager params) {
		JSONObject pJSONObject = null;
		String errorMsg = null;
		try {
			pJSONObject = ApiClient.userLogin(username, passwd, channel.type, deviceInfo.deviceId, params);
			if (pJSONObject != null) {
				String mCode = pJSONObject.getString("CODE");
				if (mCode != null) {
					if (mCode.equalsIgnoreCase("ERROR")) {
						int errorCode = pJSONObject.getInt("DATA");
						errorMsg = errorMessage(context, errorCode);
					} else if (mCode.equalsIgnoreCase("SUCCESS")) {
						// errorMsg is set before the remaining steps, so an exception after this
						// line, such as a missing SIGNS array, is caught below and the success
						// text is still returned. Whatever was stored before the exception is
						// kept.
						errorMsg = context.getString(R.string.login_success);
						JSONObject data = pJSONObject.getJSONObject("DATA");
						int uid = data.getInt("UID");
						int credit = ApiClient.getUserCredit(uid, params);
						// A negative credit from getUserCredit is stored as 0, so the saved credit
						// is never below 0.
						if (credit < 0) credit = 0;

						// The login result goes back through these HomeConfig fields: tag holds
						// the username, position the uid and shortcut the credit.
						channel.tag = username;
						channel.position = uid;
						channel.shortcut = credit;

						// Old user values are removed before the new login is saved, which also
						// sets the stored "my galmevel" version back to 0.
						clearUserPrefs();
						// Store login info
						DbOperator session = DbOperator.getInstance();
						session.saveInfo("username", username);
						session.saveInfo("uid", uid + "");
						session.saveInfo("credit", credit + "");
						saveSigns(context, data.getJSONArray("SIGNS"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (errorMsg == null) errorMsg = context.getString(R.string.login_fail);
		return errorMsg;
	}
	
	/**
	 * Stores one Record per entry of the SIGNS array. A bad entry throws JSONException to the
	 * caller, and the entries before it stay saved.
	 */
	private static void saveSigns(Context context, JSONArray signs) throws JSONException {
		if (signs != null) {
			JSONObject obj = null;
			for (int i = 0; i < signs.length(); i++) {
				obj = signs.getJSONObject(i);
				Record pr = new Record();
				pr.width = obj.getInt("ID");
				pr.source = obj.getString("NAME");
				pr.length = obj.getLong("DURATION");
				pr.label = obj.getString("SIGN");
				// height takes the uid currently held in DeviceInfo; login stores the new uid only
				// in DbOperator and does not set DeviceInfo.
				pr.height = ((GalmevelApplication) context.getApplicationContext()).getDeviceInfo().uid;
				DbOperator.getInstance().saveSign(pr);
			}
		}
	}
	
	/**
	 * Shows a dialog built with 1 that has only an OK button, handled by a DialogActionListener
	 * tied to this dialog. The shown dialog is returned so callers can close it later through
	 * dismissDialog.
	 */
	public static MessageDialog showPrompt(Context context, String text) {
		MessageDialog dialog = new MessageDialog(context, 1);
		dialog.setTitle(context.getString(R.string.prompt)).
		setOkButton(context.getString(R.string.ok), new DialogActionListener(dialog));
		dialog.setMessage(text).show();
		return dialog;
    }
	
	/**
	 * Built with 2 and given both OK and cancel buttons. The caller supplies both labels and
	 * listeners, so closing the dialog is up to those listeners.
	 */
	public static MessageDialog showDialog(Context context, String text, String okName, View.OnClickListener okListener, String cancelName, View.OnClickListener cancelListener) {
		MessageDialog dialog = new MessageDialog(context, 2);
		dialog.setTitle(context.getString(R.string.prompt))
	       .setMessage(text)
	       .setOkButton(okName, okListener)
	       .setCancelButton(cancelName, cancelListener).show();
		return dialog;
    }

	private static String errorMessage(Context context, int errorCode) {
		// Unknown codes keep the generic text with the number appended, for example code 999 gives
		// the unknown-code string followed by "999". Codes 101 to 104 cover account errors and 201
		// to 205 playback errors.
		String errorMsg = context.getString(R.string.unknow_error_code) + errorCode;
		switch (errorCode) {
		case 101:
			errorMsg = context.getString(R.string.user_exits);
			break;
		case 102:
			errorMsg = context.getString(R.string.user_or_pass_error);
			break;
		case 103:
			errorMsg = context.getString(R.string.use_more_device);
			break;
		case 104:
			errorMsg = context.getString(R.string.mail_error);
			break;
		case 201:
			errorMsg = context.getString(R.string.insufficient_balance);
			break;
		case 202:
			errorMsg = context.getString(R.string.error_play_sign);
			break;
		case 203:
			errorMsg = context.getString(R.string.error_play_expired_video);
			break;
		case 204:
			errorMsg = context.getString(R.string.error_play_expired_cp);
			break;
		case 205:
			errorMsg = context.getString(R.string.error_play_nourl);
			break;
		}
		return errorMsg;
	}

	/**
	 * Appends one BaseItem per catlist entry to list and returns DATA's version, or -1. The CODE
	 * check here is case-sensitive, unlike the equalsIgnoreCase checks elsewhere. A bad entry
	 * stops the loop with the version already set, so the caller gets the version and a partial
	 * list.
	 */
	public static long fetchCategoryList(ArrayList list, int index, long checksum, NetworkManager params) {
		long ret = -1;
		JSONObject json = ApiClient.getRecommandCatList(index, checksum, params);
		if (json != null) {
			try {
				if (json.get("CODE").equals("SUCCESS")) {
					JSONObject data = json.getJSONObject("DATA");
					ret = data.getLong("version");
					JSONArray arr = data.getJSONArray("catlist");
					int count = arr.length();
					for (int i = 0; i < count; i++) {
						JSONObject obj = arr.getJSONObject(i);
						BaseItem entry = new BaseItem();
						entry.id = obj.getInt("catid");
						entry.name = obj.getString("catname");
						entry.url = obj.getString("image");
						entry.maxAge = obj.getInt("max-age");
						entry.date = obj.getString("date");
						list.add(entry);
					}
				}
			}
			catch (JSONException e) { }
		}
		return ret;
	}

	/**
	 * Fetches one page of a category and, when save is true and the reply is SUCCESS, caches the
	 * raw reply under the key "index-catIndex" (for example "3-7"). parseRecommend then fills
	 * select. A missing version gives -1, while a non-numeric one makes Long.parseLong throw.
	 */
	public static long fetchRecommendVersion(Context context, Selection select, int index, long params, int catIndex, int count, NetworkManager httpParams, boolean save) {
		JSONObject pJSONObject = ApiClient.getCatVideoList(index, params, catIndex, count, httpParams);
		String srcJson = pJSONObject != null ? pJSONObject.toString() : null;
		try {
			if (pJSONObject != null && pJSONObject.get("CODE").equals("SUCCESS")) {
				if (save) {
					StorageUtil.writeCache(index + "-" + catIndex, srcJson, context);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sversion = parseRecommend(index, pJSONObject, select);
		return (sversion == null || sversion.equals("")) ? -1 : Long.parseLong(sversion);
	}
	
	/**
	 * Uses the cached page when StorageUtil finds the "recommend-" entry for "index-catIndex.txt",
	 * and otherwise fetches and caches it. An unparseable cache gives -1. A failed fetch returns
	 * -1, which comes back here as the text "-1" and parses to -1.
	 */
	public static long getRecommendVersion(Context context, Selection select, int index, long params, int catIndex, int count, NetworkManager httpParams) {
		String ret = null;
		JSONObject pJSONObject = null;
		if (StorageUtil.hasCache("recommend-", index + "-" + catIndex + ".txt")) {
			String srcJS = StorageUtil.readCache(index + "-" + catIndex, context);
			try {
				pJSONObject = new JSONObject(srcJS);
				ret = parseRecommend(index, pJSONObject, select);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = "";
			}
		} else {
			ret = String.valueOf(fetchRecommendVersion(context, select, index, params, catIndex, count, httpParams, true));
		}
		return (ret == null || ret.equals("")) ? -1 : Long.parseLong(ret);
	}

	/**
	 * Returns DATA's version text, or "" for a null or non-SUCCESS reply. select is filled only
	 * after every video parses, so a bad entry leaves select untouched even though the version has
	 * already been returned.
	 */
	private static String parseRecommend(int catIndex, JSONObject pJSONObject, Selection select) {
		String ret = "";
		JSONArray videoArr = null;
		int count = 0;
		JSONObject obj = null;
		boolean hasMore = false;
		if (pJSONObject != null) {
			try {
				if (pJSONObject.get("CODE").equals("SUCCESS")) {
					JSONObject dataObj = pJSONObject.getJSONObject("DATA");
					ret = dataObj.getString("version");
					hasMore = dataObj.getBoolean("more");
					pJSONObject = null;
					videoArr = dataObj.getJSONArray("videolist");
					if (videoArr != null) {
						count = videoArr.length();
						ArrayList videos = new ArrayList();
						for (int j = 0; j < count; j++) {
							obj = videoArr.getJSONObject(j);
							VideoInfo rawChannel = new VideoInfo();
							rawChannel.index = obj.getInt("videoid");
							rawChannel.logoUrl = obj.getString("videoname");
							rawChannel.description = obj.getString("urlstatus");

							// Unlike parseLocalCp, this reads urlcount into sourceCode and
							// loadingurl into title, and it requires videoid, cpid and type to be
							// present.
							rawChannel.sourceCode = obj.getInt("urlcount");
							rawChannel.quality = obj.optInt("price");
							rawChannel.streamUrl = obj.optString("shareImageurl");
							rawChannel.fps = obj.getInt("cpid");
							rawChannel.actors = obj.getString("cpname");
							rawChannel.title = obj.optString("loadingurl");
							rawChannel.playType = obj.getInt("type");

							Topic columnInfo = new Topic();
							columnInfo.id = obj.getInt("showid");
							columnInfo.name = obj.getString("showname");
							columnInfo.description = obj.optString("note");
							columnInfo.imageUrl = obj.getString("imageurl");
							FileInfo entry = new FileInfo();

							entry.path = obj.getString("epgname");
							entry.size = obj.getLong("starttime") * 1000;
							entry.lastModified = obj.optLong("endtime") * 1000;
							// A zero or missing endtime gives a zero-length slot ending at its
							// start time, the same rule as in the EPG parsers.
							if(entry.lastModified == 0){
								entry.lastModified = entry.size;
							}
							entry.cached = obj.optInt("record") == 1 ? true
									: false;

							ProgramState program = new ProgramState();
							program.program = rawChannel;
							program.epg = columnInfo;
							program.currentSlot = entry;
							videos.add(program);
						}
						// select records the category index, whether the server reported more
						// pages (in selected), and the page's ProgramState list.
						select.index = catIndex;
						select.selected = hasMore;
						select.items = videos;
					}
				}
			} catch (JSONException e) {
			}
		}
		return ret;
	}

	/**
	 * Never returns null. A failed or non-SUCCESS reply gives an empty list, and a bad entry stops
	 * parsing while keeping the entries read before it.
	 */
	public static ArrayList getNotices(NetworkManager params) {
		ArrayList news = new ArrayList();
		JSONObject obj = null;
		ContentLink entry = null;
		obj = ApiClient.getNoticeList2(params);
		if (obj != null) {
			try {
				if (obj.get("CODE").equals("SUCCESS")) {
					JSONArray arr = obj.getJSONArray("DATA");
					int count = arr.length();
					for (int j = 0; j < count; j++) {
						obj = arr.getJSONObject(j);
						if (obj != null) {
							entry = new ContentLink();
							entry.content = obj.getString("content");
							entry.url = obj.optString("notice_url");
							news.add(entry);
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		return news;
	}

	/**
	 * Returns a Batch holding DATA's version as timestamp and one Attributes per key of DATA's
	 * list object. Items follow the key order of the JSON object. Any failure returns the Batch as
	 * filled so far.
	 */
	public static Batch getAppList(int pPageSize, NetworkManager params) {
		Batch bach = new Batch();
		JSONObject pJSONObject = ApiClient.downLoadThirdClient2(pPageSize, params);
		try {
			if (pJSONObject != null
					&& pJSONObject.get("CODE").equals("SUCCESS")) {
				pJSONObject = pJSONObject.getJSONObject("DATA");
				bach.timestamp = pJSONObject.getLong("version");
				pJSONObject = pJSONObject.getJSONObject("list");
				Attributes item = null;
				JSONObject info = null;
				if (pJSONObject.length() > 0) {
					int dot = 0;
					Iterator keys = pJSONObject.keys();
					if (keys != null) {
						String key = null;
						while (keys.hasNext()) {
							key = (String) keys.next();
							item = new Attributes();
							info = pJSONObject.getJSONObject(key);
							// The title is the key up to its last dot, and it is "" when the key
							// has no dot or starts with one. Example: "a.b.c" gives "a.b", and
							// ".x" gives "".
							dot = key.lastIndexOf('.');
							if (dot > 0) {
								item.title = key.substring(0, dot);
							} else {
								item.title = "";
							}
							item.link = key;
							item.author = info.optString("appurl");
							item.summary = info.optString("title");
							bach.items.add(item);
						}
					}
				}
			}
		} catch (JSONException e1) {
		} catch (Exception e2) {
		}
		return bach;
	}

	/**
	 * Returns the DATA long of the getHeadVersion reply, which refreshUserInfo compares with the
	 * local database version. A null reply, another CODE or a parse error gives 0.
	 */
	public static long getCreditValue(long uId, Context context) {
		long creditValue = 0;
		JSONObject json = ApiClient.getHeadVersion(uId, context);
		if (json != null) {
			if (json.has("CODE")) {
				try {
					String code = json.getString("CODE");
					if (code.equalsIgnoreCase("SUCCESS")) {
						creditValue = json.getLong("DATA");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return creditValue;
	}
	
	/**
	 * Pulls the user's stored lists from the server and writes them locally, one handler per known
	 * key. Keys match in any letter case, and unknown keys are ignored. DbOperator.debug is set on
	 * entry and cleared after the key loop.
	 */
	public static void syncMyGalmevelData(NetworkManager params, long uid, Context context) {
		DbOperator.getInstance().debug = true;
		JSONObject json = ApiClient.getStorage(uid, params);
		if (json != null) {
			if (json.has("CODE")) {
				try {
					String code = json.getString("CODE");
					if (code.equalsIgnoreCase("SUCCESS")) {
						JSONObject dataObj = json.getJSONObject("DATA");
						Iterator keys = dataObj.keys();
						if (keys != null) {
							String key = null;
							JSONArray array = null;
							while(keys.hasNext()) {
								key = (String)keys.next();
								if (key.equalsIgnoreCase("myReservation")) {
									// getJSONArray throws if a known key does not hold an array.
									// That exception reaches the outer catch and stops all
									// remaining keys, whereas a bad item inside an array skips
									// only that item.
									array = dataObj.getJSONArray(key);
									if (array != null && array.length() != 0) {
										JSONObject obj = null;
										TimedRef reserve = null;
										int length = array.length();
										for (int i = 0; i < length; i++) {
											try {
												obj = array.getJSONObject(i);
												if (obj != null) {
													reserve = new TimedRef();
													reserve.ref = new ProgramState();
													reserve.ref.program = new VideoInfo();
													reserve.ref.currentSlot = new FileInfo();
													reserve.ref.epg = new Topic();
													
													reserve.ref.program.index = obj.getInt("videoid");
													reserve.ref.program.logoUrl = obj.getString("videoname");
													reserve.ref.program.fps = obj.getInt("cpid");
													reserve.ref.program.actors = obj.getString("cpname");
													reserve.ref.program.playType = obj.getInt("type");
													reserve.ref.currentSlot.path = obj.getString("epgname");
													// Reservations use playtime as the slot start. Both
													// times are converted from seconds to milliseconds,
													// and a zero end time falls back to the start.
													reserve.ref.currentSlot.size = obj.getLong("playtime") * 1000;
													reserve.ref.currentSlot.lastModified = obj.getLong("endtime") * 1000;
													reserve.ref.currentSlot.lastModified = obj.optLong("endtime") * 1000;
													if(reserve.ref.currentSlot.lastModified == 0) 
														reserve.ref.currentSlot.lastModified = reserve.ref.currentSlot.size;
													reserve.ref.epg.id = obj.getInt("showid");
													reserve.ref.epg.name = obj.optString("showname");
													
													reserve.time = obj.optLong("createtime") * 1000;
													
													// ReserveManager is looked up for each item. When it
													// is null the reservation is parsed but not stored.
													ReserveManager reserveManager = ((GalmevelApplication) context.getApplicationContext()).getReserveManager();
													if(reserveManager != null){
														reserveManager.addReserve(reserve);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								} else if (key.equalsIgnoreCase("myshow")) {
									array = dataObj.getJSONArray(key);
									if (array != null && array.length() != 0) {
										JSONObject obj = null;
										TimedRef reserve = null;
										int length = array.length();
										for (int i = 0; i < length; i++) {
											try {
												obj = array.getJSONObject(i);
												if (obj != null) {
													reserve = new TimedRef();
													reserve.ref = new ProgramState();
													reserve.ref.program = new VideoInfo();
													reserve.ref.currentSlot = new FileInfo();
													reserve.ref.epg = new Topic();
													
													reserve.ref.program.index = obj.getInt("videoid");
													reserve.ref.program.logoUrl = obj.optString("videoname");
													reserve.ref.currentSlot.path = obj.optString("epgname");
													reserve.ref.epg.id = obj.getInt("showid");
													reserve.ref.epg.name = obj.getString("showname");
													
													reserve.time = obj.optLong("createtime") * 1000;
													// myshow entries go to the database through
													// addReserveSimple, not through ReserveManager, and
													// only videoid and showid are required.
													DbOperator.getInstance().addReserveSimple(reserve);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								} else if (key.equalsIgnoreCase("myVideos")) {
									array = dataObj.getJSONArray(key);
									if (array != null && array.length() != 0) {
										JSONObject obj = null;
										TimedRef reserve = null;
										int length = array.length();
										for (int i = 0; i < length; i++) {
											try {
												obj = array.getJSONObject(i);
												if (obj != null) {
													reserve = new TimedRef();
													reserve.ref = new ProgramState();
													reserve.ref.program = new VideoInfo();
													reserve.ref.currentSlot = new FileInfo();
													reserve.ref.epg = new Topic();
													
													reserve.ref.program.index = obj.getInt("videoid");
													reserve.ref.program.logoUrl = obj.getString("videoname");
													reserve.ref.program.fps = obj.getInt("cpid");
													reserve.ref.program.actors = obj.optString("cpname");
													reserve.ref.program.playType = obj.getInt("type");
													reserve.ref.currentSlot.path = obj.getString("epgname");
													
													reserve.time = obj.optLong("createtime") * 1000;
													
													// myVideos entries are recorded through
													// updateChannelVersion with the server's createtime
													// in milliseconds. addVideoRecord uses the same call
													// with the current time.
													DbOperator.getInstance().updateChannelVersion(reserve.ref.program, reserve.time);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								} else if (key.equalsIgnoreCase("recentViewed")) {
									array = dataObj.getJSONArray(key);
									if (array != null && array.length() != 0) {
										JSONObject obj = null;
										TimedRef reserve = null;
										int length = array.length();
										for (int i = 0; i < length; i++) {
											try {
												obj = array.getJSONObject(i);
												if (obj != null) {
													reserve = new TimedRef();
													reserve.ref = new ProgramState();
													reserve.ref.program = new VideoInfo();
													reserve.ref.currentSlot = new FileInfo();
													reserve.ref.epg = new Topic();
													
													reserve.ref.program.index = obj.getInt("videoid");
													reserve.ref.program.logoUrl = obj.getString("videoname");
													reserve.ref.program.fps = obj.getInt("cpid");
													reserve.ref.program.actors = obj.optString("cpname");
													reserve.ref.program.playType = obj.getInt("type");
													reserve.ref.currentSlot.path = obj.optString("epgname");
													
													reserve.time = obj.optLong("createtime") * 1000;
													
													// recentViewed entries update the channel's load
													// time in the database instead of being added to any
													// list.
													DbOperator.getInstance().updateChannelLoadTime(reserve.ref.program, reserve.time);
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
							DbOperator.getInstance().debug = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * Fetches every EPG entry of one show and parses it against showInfo.
	 */
	public static ArrayList getShowVideos(Topic showInfo, int pageSize, NetworkManager params) {
		JSONObject json = ApiClient.getAllEpgByShow(showInfo.id, pageSize, params);
		return parseShowVideos(json, showInfo);
	}

	/**
	 * All returned entries share the showInfo instance passed in as their epg; it is not copied.
	 * Parsing stops at the first bad entry and keeps the ones before it, and a failed reply gives
	 * an empty list.
	 */
	private static ArrayList parseShowVideos(JSONObject pJSONObject, Topic showInfo) {
		ArrayList videos = new ArrayList();
		JSONArray array = null;
		ProgramState video = null;
		if (pJSONObject != null) {
			try {
				if (pJSONObject.get("CODE").equals("SUCCESS")) {
					array = pJSONObject.getJSONArray("DATA");
					for (int i = 0, count = array.length(); i < count; i++) {
						pJSONObject = array.getJSONObject(i);
						video = new ProgramState();
						VideoInfo rawChannel = new VideoInfo();
						rawChannel.index = pJSONObject.getInt("videoid");
						rawChannel.logoUrl = pJSONObject.getString("videoname");
						rawChannel.fps = pJSONObject.getInt("cpid");
						rawChannel.actors = pJSONObject.getString("cpname");
						rawChannel.playType = pJSONObject.getInt("type");
						rawChannel.category = pJSONObject.optString("smallimg");
						rawChannel.size = pJSONObject.optInt("sversion");
						FileInfo entry = new FileInfo();
						entry.path = pJSONObject.getString("epgname");
						entry.size = pJSONObject.getLong("starttime") * 1000;
						entry.lastModified = pJSONObject.optLong("endtime") * 1000;
						entry.cached = pJSONObject.optInt("record") == 1 ? true : false;
						if(entry.lastModified == 0){
							entry.lastModified = entry.size;
						}
						// Precomputed display texts: title holds the month and day, md5 and
						// mimeType the start and end times from formatHourMinute, and url the
						// weekday name from DateUtils.getChineseWeekday.
						entry.title = DateUtils.formatWithPattern(entry.size, "MM'月'dd'日'");
						entry.md5 = DateUtils.formatHourMinute(entry.size);
						entry.mimeType = DateUtils.formatHourMinute(entry.lastModified);
						entry.url = DateUtils.getChineseWeekday(entry.size);
						video.program = rawChannel;
						video.currentSlot = entry;
						video.epg = showInfo;
						videos.add(video);
					}
				}
			} catch (JSONException e) {
			}
		}
		return videos;
	}

	/**
	 * Fills rawShow in place with the show's details and tag tree, then returns an array of two:
	 * index 0 is CURRENT and index 1 is NEXT, and either is null when absent or empty. A JSON
	 * error partway through leaves rawShow partly updated and the later slot null.
	 */
	public static ProgramState[] getShowCurrentNext(Topic rawShow, int pageSize, NetworkManager params) {
		JSONObject result = null, json = null;
		ProgramState[] currents = new ProgramState[2];
		JSONObject cpInfo = null;
		ProgramState video = null;
		result = ApiClient.getShowInfo(rawShow.id, pageSize, params);
		if (result != null) {
			try {
				if (result.get("CODE").equals("SUCCESS")) {
					result = result.getJSONObject("DATA");
					rawShow.name = result.getString("showname");
					String hot = result.getString("hot");
					try {
						// hot arrives as text, and anything that does not parse as a double
						// becomes 0.
						rawShow.hot = Double.parseDouble(hot);
					} catch (NumberFormatException e2) {
						rawShow.hot = 0;
					}
					rawShow.attention = result.optInt("attention");
					rawShow.imageUrl = result.optString("image");
					rawShow.category = result.optString("note");
					rawShow.description = result.optString("description");
					cpInfo = result.optJSONObject("tags");
					if(cpInfo != null){
						CategoryNode info = new CategoryNode();
						info.id = cpInfo.optInt("tagid");
						info.name = cpInfo.getString("tagname");
						JSONArray pSubList = cpInfo.optJSONArray("children");
						if(pSubList != null){
							CategoryNode subInfo = null;
							JSONObject subJs = null;
							for(int j = 0,size = pSubList.length();j < size;j++){
								subJs = pSubList.getJSONObject(j);
								subInfo = new CategoryNode();
								subInfo.id = subJs.getInt("tagid");
								subInfo.name = subJs.getString("tagname");
								subInfo.parent = info;
								info.children.add(subInfo);
							}
						}
						// The tag node is appended to rawShow.videos, so calling this again with
						// the same Topic adds another node.
						rawShow.videos.add(info);
					}
					
					json = result.optJSONObject("CURRENT");
					if (json != null && json.length() > 0) {
						video = new ProgramState();
						VideoInfo rawChannel = new VideoInfo();
						rawChannel.index = json.getInt("videoid");
						rawChannel.logoUrl = json.getString("videoname");
						rawChannel.fps = json.getInt("cpid");
						rawChannel.actors = json.getString("cpname");
						rawChannel.playType = json.getInt("type");
						rawChannel.category = json.optString("smallimg");
						rawChannel.size = json.optInt("sversion");
						FileInfo entry = new FileInfo();
						entry.path = json.getString("epgname");
						entry.size = json.getLong("starttime") * 1000;
						entry.lastModified = json.optLong("endtime") * 1000;
						entry.cached = json.optInt("record") == 1 ? true : false;
						if(entry.lastModified == 0){
							entry.lastModified = entry.size;
						}
						entry.title = DateUtils.formatWithPattern(entry.size, "MM'月'dd'日'");
						entry.url = DateUtils.getChineseWeekday(entry.size);
						video.program = rawChannel;
						video.currentSlot = entry;
						// Each returned entry holds rawShow.copy() rather than rawShow itself, so
						// the CURRENT and NEXT entries have their own epg objects.
						video.epg = rawShow.copy();
						currents[0] = video;
					}
					json = result.optJSONObject("NEXT");
					if (json != null && json.length() > 0) {
						video = new ProgramState();
						VideoInfo rawChannel = new VideoInfo();
						rawChannel.index = json.getInt("videoid");
						rawChannel.logoUrl = json.getString("videoname");
						rawChannel.fps = json.getInt("cpid");
						rawChannel.actors = json.getString("cpname");
						rawChannel.playType = json.getInt("type");
						rawChannel.category = json.optString("smallimg");
						rawChannel.size = json.optInt("sversion");
						FileInfo entry = new FileInfo();
						entry.path = json.getString("epgname");
						entry.size = json.getLong("starttime") * 1000;
						entry.lastModified = json.optLong("endtime") * 1000;
						entry.cached = json.optInt("record") == 1 ? true : false;
						if(entry.lastModified == 0){
							entry.lastModified = entry.size;
						}
						entry.title = DateUtils.formatWithPattern(entry.size, "MM'月'dd'日'");
						entry.url = DateUtils.getChineseWeekday(entry.size);
						video.program = rawChannel;
						video.currentSlot = entry;
						video.epg = rawShow.copy();
						currents[1] = video;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return currents;
	}
	
	/**
	 * The class-wide lock keeps two addVideoRecord calls from both passing the existence check and
	 * inserting the same video. The result is updateChannelVersion's result, and it is false when
	 * the video already exists, videoInfo is null or an exception is logged.
	 */
	public synchronized static boolean addVideoRecord(VideoInfo videoInfo){
		boolean ret = false;
		try{
			if (videoInfo != null) {
				if(!isVideoRecorded(videoInfo)){
				    ret = DbOperator.getInstance().updateChannelVersion(videoInfo, System.currentTimeMillis());
				}
			}
		}catch (Exception e) { 
			Log.e("UserUtils", e.getMessage());
		}
		return ret;
	}
	/**
	 * Removes the video's favourite mark (DbOperator.isChannelFav unmarks it); true when it was one.
	 */
	public static boolean removeVideoRecord(VideoInfo videoInfo){
		boolean ret = false;
		if (videoInfo != null) {
			ret = DbOperator.getInstance().isChannelFav(videoInfo);
		}
		return ret;
	}
	/**
	 * Any exception from the database lookup is logged and reported as false, so callers cannot
	 * tell an error from "not recorded".
	 */
	public static boolean isVideoRecorded(VideoInfo videoInfo){
		boolean ret = false;
		try {
			ret = DbOperator.getInstance().channelExists(videoInfo);
		}catch (Exception e) { 
			Log.e("UserUtils", e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Returns one EpgDay per element of DATA, including days without data. A day with data is
	 * cached as "epg_<cpid>_<date>.txt", with slashes in the date key turned into dashes (key
	 * "x/y" with cpid 12 gives "epg_12_x-y.txt"), and the file name is recorded in DbOperator.
	 */
	public static ArrayList syncEpgList(Context context, int showId, int cpid, ArrayList update, NetworkManager params) {
		JSONObject json = ApiClient.getVideoEpg2(showId, cpid, update, params);
        ArrayList list = new ArrayList();

        if (json != null) {
            try {
                if (json.get("CODE").equals("SUCCESS")) {
                    JSONArray days = json.getJSONArray("DATA");
                    if (days != null) {
                        EpgDay day = null;
                        JSONObject daily = null;
                        String date = null;
                        String md5 = null;
                        int length = days.length();
                        for (int i = 0; i < length; i++) {
                        	daily = days.getJSONObject(i);
                            day = parseEpgDay(daily, cpid);
                            if (day != null && day.hasData) {
                            	String key = day.dateInfo.key;
                                md5 = daily.toString();
                                date = key.replace('/', '-');
                                String file = "epg_" + cpid + "_" + date + ".txt";
                                // The file name is stored before the file is written, so
                                // loadEpgForChannels can look it up by cpid and date key. A failed
                                // write leaves a name whose file reads back as null.
                                DbOperator.getInstance().updateColumn(cpid, key, file);
                                FileUtils.deleteFile(context.getCacheDir() + "/epgcache/", file);
                                try {
                                    // The day's JSON goes to a "~" file first and is renamed onto
                                    // the final name, so the final name only ever receives a
                                    // complete write.
                                    FileUtils.writeFile(context.getCacheDir()
                                            + "/epgcache/", "epg_" + cpid + "_" + date + "~.txt", md5.getBytes("UTF-8"));
                                }
                                catch (UnsupportedEncodingException e2) {
                                	e2.printStackTrace();
                                }
                                FileUtils.renameFile(context.getCacheDir()
                                        + "/epgcache/", "epg_" + cpid + "_" + date + "~.txt", file);
                            }
                            list.add(day);
                        }
                    }
                }
            }
            catch (JSONException e2) {
              e2.printStackTrace();
            }
        }
        return list;
    }
	
	/**
	 * The returned list has the same size and order as keys. An entry is null when no file name is
	 * stored for that date, or when the file is missing or not JSON, because parseEpgDay returns
	 * null for a null object.
	 */
	public static ArrayList loadEpgForChannels(Context context, int index, ArrayList keys) {
        ArrayList ret = null;
        if (keys != null) {
            ret = new ArrayList(keys.size());
            for (Iterator it = keys.iterator(); it.hasNext();) {
                String key = (String)it.next();
                String fname = DbOperator.getInstance().getColumnName(index, key);
                if (fname == null) {
                    ret.add(null);
                } else {
                    ret.add(parseEpgDay(readCachedJson(context.getCacheDir() + "/epgcache/", fname, context), index));
                }
            }
        }
        return ret;
    }
	
	/**
	 * Returns null only for a null object. weekday, date and version are required. An epgs array
	 * sets hasData and fills programs, while an epgs value of 304 sets hasData false with no
	 * programs.
	 */
	private static EpgDay parseEpgDay(JSONObject daily, int index) {
        EpgDay day = null;
        JSONArray plans = null;
        JSONObject planObj = null;
        String title = null;
        String name = null;
        String version = null;
        EpgProgram entry = null;
        if (daily != null) {
            day = new EpgDay();
            try {
                title = daily.getString("weekday");
                day.label = title;
                name = daily.getString("date");
                version = daily.getString("version");
                day.dateInfo = new KeyValue(name, version);
                try {
                    plans = daily.getJSONArray("epgs");
                }
                catch (JSONException e2) {
                    // A missing epgs makes getInt throw inside this catch. That reaches the outer
                    // catch and returns the day with label and dateInfo set but no programs.
                    if (daily.getInt("epgs") == 304) {
                        day.hasData = false;
                    }
                    plans = null;
                }
                if (plans != null) {
                    day.hasData = true;
                    int count = plans.length();
                    day.programs = new ArrayList(count);
                    // A bad program entry ends the loop with hasData already true, leaving the
                    // programs read before it.
                    for (int i = 0; i < count; i++) {
                        planObj = plans.getJSONObject(i);
                        entry = new EpgProgram();
                        entry.channelId = index;
                        entry.programId = planObj.optInt("showid");
                        entry.playUrl = planObj.optString("showname");
                        entry.path = planObj.getString("epgname");
                        entry.size = planObj.getLong("starttime") * 1000;
                        entry.lastModified = planObj.getLong("endtime") * 1000;
                        entry.recordable = planObj.getInt("recommended") == 1;
                        entry.cached = planObj.optInt("record") == 1;
                        day.programs.add(entry);
                    }
                }
            }
            catch (JSONException e) {
            	e.printStackTrace();
            }
        }
        return day;
    }
	 
	/**
	 * Deletes every EPG file whose name DbOperator has stored. The stored names stay, so later
	 * lookups find a name whose file is gone and yield null.
	 */
	public static void clearEpgFiles(Context context) {
        ArrayList keys = DbOperator.getInstance().getAllColumns();
        if (keys != null && keys.size() > 0) {
            for (Iterator it = keys.iterator(); it.hasNext();) {
                FileUtils.deleteFile(context.getCacheDir() + "/epgcache/", (String)it.next());
            }
        }
    }

	/**
	 * A failed or non-SUCCESS reply leaves array null, and parseShows turns that into an empty
	 * list.
	 */
	public static ArrayList getShowList(int pageSize, NetworkManager params) {
		JSONObject obj = ApiClient.getHitShow(pageSize, params);
		JSONArray array = null;
		if (obj != null) {
			try {
				if (obj.get("CODE").equals("SUCCESS")) {
					array = obj.getJSONArray("DATA");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return parseShows(array);
	}

	public static SearchResult getShowsAndTags(int sortIndex, int viewMode, int pageSize, NetworkManager params) {
		SearchResult result = new SearchResult();
		JSONObject pJSONObject = ApiClient.getShowPageInfo2(sortIndex, viewMode, pageSize, params);
		JSONObject dataObj = null;
		if (pJSONObject != null) {
			try {
				if (pJSONObject.get("CODE").equals("SUCCESS")) {
					dataObj = pJSONObject.getJSONObject("DATA");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (dataObj != null) {
			// Mode 0 has no break, so it fills shows and then falls into mode 2 to fill tags too.
			// Mode 1 fills only shows, mode 2 only tags, and any other mode leaves the result
			// empty.
			switch (viewMode) {
				case 0:
					result.videos = parseShows(dataObj.optJSONArray("shows"));
				case 2:
					result.lists = parseTags(dataObj.optJSONArray("tags"));
					break;
				case 1:
					result.videos = parseShows(dataObj.optJSONArray("shows"));
					break;
			}
		}
		return result;
	}

	public static SearchResult getShowsVideosTags(int tagId, int sortIndex, int queryMode, NetworkManager params) {
		SearchResult result = new SearchResult();
		JSONObject pJSONObject = ApiClient.getTagPageInfo2(tagId, sortIndex, queryMode, params);
		JSONObject dataObj = null;
		if (pJSONObject != null) {
			try {
				if (pJSONObject.get("CODE").equals("SUCCESS")) {
					dataObj = pJSONObject.getJSONObject("DATA");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (dataObj != null) {
			// Mode 0 fills shows and videos and then falls into mode 3 for tags. Modes 1, 2 and 3
			// each fill one list, and other modes fill none.
			switch (queryMode) {
			case 0:
				result.videos = parseShows(dataObj.optJSONArray("shows"));
				result.albums = parseVideos(dataObj.optJSONArray("videos"));
			case 3:
				result.lists = parseTags(dataObj.optJSONArray("tags"));
				break;
			case 1:
				result.videos = parseShows(dataObj.optJSONArray("shows"));
				break;
			case 2:
				result.albums = parseVideos(dataObj.optJSONArray("videos"));
				break;
			}
		}
		return result;
	}

	/**
	 * Each entry has its own try, so a bad show is skipped and the rest are still read. The list
	 * is empty for a null array.
	 */
	private static ArrayList parseShows(JSONArray shows) {
		ArrayList series = new ArrayList();
		if (shows != null) {
			JSONObject obj = null;
			Topic show = null;
			int count = shows.length();
			for (int i = 0; i < count; i++) {
				try {
					obj = shows.getJSONObject(i);
					if (obj != null) {
						show = new Topic();
						show.id = obj.getInt("showid");
						show.name = obj.getString("showname");
						show.imageUrl = obj.optString("image");
						series.add(show);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return series;
	}

	/**
	 * Tags are stored as ErrorInfo pairs: tagid goes into code and tagname into text. Bad entries
	 * are skipped one by one.
	 */
	private static ArrayList parseTags(JSONArray tags) {
		ArrayList info = new ArrayList();
		if (tags != null) {
			JSONObject obj = null;
			ErrorInfo labels = null;
			for (int i = 0, count = tags.length(); i < count; i++) {
				try {
					obj = tags.getJSONObject(i);
					if (obj != null) {
						labels = new ErrorInfo();
						labels.code = obj.getInt("tagid");
						labels.text = obj.getString("tagname");
						info.add(labels);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	/**
	 * A video needs videoid and videoname. type and image are optional and default to 0 and "".
	 */
	private static ArrayList parseVideos(JSONArray videos) {
		ArrayList clips = new ArrayList();
		if (videos != null) {
			JSONObject obj = null;
			VideoInfo video = null;
			int count = videos.length();
			for (int i = 0; i < count; i++) {
				try {
					obj = videos.getJSONObject(i);
					if (obj != null) {
						video = new VideoInfo();
						video.index = obj.getInt("videoid");
						video.logoUrl = obj.getString("videoname");
						video.playType = obj.optInt("type");
						video.category = obj.optString("image");
						clips.add(video);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return clips;
	}

	/**
	 * The record is saved locally before the request. On a non-SUCCESS reply it is removed again
	 * and an ApiException carrying DATA's code is thrown. On SUCCESS, DATA becomes the record id
	 * and the local copy is updated. A null reply or a parse error returns -1 and keeps the local
	 * record.
	 */
	public static int addCloudRecord(int cpid, RecordInfo record, NetworkManager params) throws ApiException {
		int recordId = -1;
		DbOperator.getInstance().addPlayRecord(record);
		// The argument positions match the field mapping that getCloudRecords uses when reading
		// replies: type holds videoid, state holds showid and errorMessage holds showname.
		JSONObject pJSONObject = ApiClient.setRecord(cpid, record.type, record.name, record.startTime, record.endTime, record.state, record.errorMessage, record.path, params);
		if (pJSONObject != null) {
			try {
				String mCode = pJSONObject.getString("CODE");
				if (!mCode.equalsIgnoreCase("SUCCESS")) {
					int errorCode = pJSONObject.getInt("DATA");
					DbOperator.getInstance().removePlayRecord(record);
					// This ApiException is not one of the types caught below, so it leaves the
					// method. A non-SUCCESS reply whose DATA is not an int throws JSONException
					// first, and then the local record is not removed.
					throw new ApiException(errorCode, "addCloudRecordError");
				} else {
					recordId = pJSONObject.getInt("DATA");
					record.id = recordId;
					DbOperator.getInstance().updateOrAddPlayRecord(record);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return recordId;
	}

	/**
	 * Each id is deleted locally first, whatever the server answers. The result is true only when
	 * the reply is SUCCESS with DATA equal to 1.
	 */
	public static boolean deleteCloudRecords(int cpid, ArrayList records, NetworkManager params) {
		boolean ret = false;
		for (int i = 0; i < records.size(); i++) {
			DbOperator.getInstance().deleteRecord((Integer)records.get(i));
		}
		JSONObject pJSONObject = ApiClient.deleteRecord(cpid, records, params);
		if (pJSONObject != null) {
			try {
				String mCode = pJSONObject.getString("CODE");
				if (mCode.equalsIgnoreCase("SUCCESS")) {
					if (pJSONObject.getInt("DATA") == 1) {
						ret = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns DATA as the URL on SUCCESS and throws ApiException with DATA's code otherwise. A
	 * null reply or malformed JSON gives null.
	 */
	public static String getCloudRecordUrl(int recordId, NetworkManager params) throws ApiException {
		String url = null;
		JSONObject pJSONObject = ApiClient.getRecord(recordId, params);
		if (pJSONObject != null) {
			try {
				String mCode = pJSONObject.getString("CODE");
				if (!mCode.equalsIgnoreCase("SUCCESS")) {
					int errorCode = pJSONObject.getInt("DATA");
					throw new ApiException(errorCode, "getCloudRecordUrlError");
				} else {
					url = pJSONObject.getString("DATA");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * Inserts before the first element that the new record should precede, or appends at the end,
	 * so equal sizes keep their arrival order. Example: ascending [1,3,5] plus 3 gives
	 * [1,3,3new,5]; descending [5,3,1] plus 3 gives [5,3,3new,1]. Each insert scans the list
	 * linearly.
	 */
	private static void insertSorted(ArrayList records ,RecordInfo cloudRecord, boolean isRecording) {
		boolean found = false;
		for (int i = 0; i < records.size(); i++) {
			RecordInfo record = (RecordInfo) records.get(i);
			if (isRecording) { // ascending order
				if (cloudRecord.size < record.size) {
					records.add(i, cloudRecord);
					found = true;
					break; /* inserted */
				}
			} else { // descending order
				if (cloudRecord.size > record.size) {
					records.add(i, cloudRecord);
					found = true;
					break; /* inserted */
				}
			}
		}
		if (!found) {
			records.add(cloudRecord); // append at end
		}
	}

	/**
	 * Groups the server's records by status and writes each kept record to the local database. A
	 * failed reply leaves records empty and writes nothing.
	 */
	public static ListState getCloudRecords(int cpid, NetworkManager params) {
		ListState state = new ListState();
		state.records = new ArrayList();
		JSONObject pJSONObject = ApiClient.showRecord(cpid, params);
		if (pJSONObject != null) {
			JSONArray pJSONArray = null;
			try {
				String mCode = pJSONObject.getString("CODE");
				if (mCode.equalsIgnoreCase("SUCCESS")) {
					pJSONArray = pJSONObject.getJSONArray("DATA");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList doneRecords = new ArrayList();
			ArrayList recordingRecords = new ArrayList();
			ArrayList records = new ArrayList();
			if (pJSONArray != null) {
				for (int i = 0; i < pJSONArray.length(); i++) {
					try {
						JSONObject obj = pJSONArray.getJSONObject(i);
						if (obj != null) {
							RecordInfo record = new RecordInfo();
							record.id = obj.getInt("id");
							record.type = obj.getInt("videoid");
							record.name = obj.optString("videoname");
							record.state = obj.getInt("showid");
							record.errorMessage = obj.optString("showname");
							record.path = obj.getString("epgname");
							record.startTime = obj.getLong("starttime") * 1000;
							record.endTime = obj.getLong("endtime") * 1000;
							record.checksum = obj.optString("vodpath", null);
							// size holds createtime as sent by the server, without conversion to
							// milliseconds, and insertSorted orders by it. retryCount holds the
							// status that chooses the group below.
							record.size = obj.optLong("createtime");
							record.retryCount = obj.getInt("status");
							record.updateTime = obj.optLong("recordlong");
							// Status 2 goes to doneRecords in descending createtime order, and
							// statuses 1 and 0 go to their own lists in ascending order. Records
							// with any other status are dropped.
							switch (record.retryCount) {
								case 2:
									insertSorted(doneRecords, record, false);
									break;
								case 1:
									insertSorted(recordingRecords, record, true);
									break;
								case 0:
									insertSorted(records, record, true);
									break;
								default:
									break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				state.records.clear();
				state.records.addAll(doneRecords);
				state.records.addAll(recordingRecords);
				state.records.addAll(records);
				// doneCount is set only when at least one status-1 record exists, and otherwise
				// keeps ListState's default. Example: two status-2, one status-1 and three
				// status-0 records give six records in that group order, doneCount 2 and
				// activeCount 3.
				if (recordingRecords.size() > 0)
					state.doneCount = doneRecords.size();
				state.activeCount = doneRecords.size() + recordingRecords.size();

				for (int i = 0; i < state.records.size(); i++)
					DbOperator.getInstance().updateOrAddPlayRecord((RecordInfo) state.records.get(i));
			}
		}
		return state;
	}

	/**
	 * Returns up to two EpgProgram entries, current first and then next, using the lowercase keys
	 * of this reply. A bad next entry leaves just the current one, and a failed reply gives an
	 * empty list.
	 */
	public static ArrayList getCurrentNextEpg(int pid, int contentId, NetworkManager params) {
		JSONObject pJSONObject = ApiClient.getVideoCurrentEpg2(pid, contentId, params);
		JSONObject succes = null;
		ArrayList plans = new ArrayList(2);
		try {
			if (pJSONObject != null && pJSONObject.getString("CODE").equalsIgnoreCase("SUCCESS")) {
				succes = pJSONObject.getJSONObject("DATA");
				if(succes != null){
					JSONObject current = succes.optJSONObject("current");
					if(current != null){
						EpgProgram entry = new EpgProgram();
						entry.channelId = contentId;
						entry.programId = current.getInt("showid");
						entry.playUrl = current.getString("showname");
						entry.size = current.getLong("starttime") * 1000;
						entry.lastModified = current.getLong("endtime") * 1000;
						entry.path = current.getString("epgname");
						entry.cached = current.optInt("record") == 1 ? true : false;
						plans.add(entry);
					}
					JSONObject next = succes.optJSONObject("next");
					if(next != null){
						EpgProgram entry = new EpgProgram();
						entry.channelId = contentId;
						entry.programId = next.getInt("showid");
						entry.playUrl = next.getString("showname");
						entry.size = next.getLong("starttime") * 1000;
						entry.lastModified = next.getLong("endtime") * 1000;
						entry.path = next.getString("epgname");
						entry.cached = next.optInt("record") == 1 ? true : false;
						plans.add(entry);
					}
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return plans;
	}
	
}
