/*
 * Works out what a video needs in order to play, then launches the player. getPlayTicket returns a
 * signed ticket, read from settings while it has not expired and fetched from the server
 * otherwise. getPlayUrls builds the URL list from the EPG JSON, then from the server with the
 * cached ticket, then from the server without one. startPlayback turns the chosen URL into an
 * intent for the audio or the video activity. refreshPrice and fetchPlayTicket form the purchase
 * step: the first stores the price and a fresh SIGN, the second sends them and returns the bought
 * ticket.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import galmevel.MediaPlay.AudioActivity;
import galmevel.MediaPlay.AudioService;
import galmevel.MediaPlay.VideoActivity;
import galmevel.player.camera.GalmevelApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PurchaseRequester encapsulates process of request playing url(aka. buy or play).
 */
public final class PurchaseRequester {
	public static final int ECODE_SUCCESS = 0;
	public static final int ECODE_UNKNOWN_ERROR = 1;
	public static final int ECODE_UNKNOWN_CHANNEL_TYPE = 2;
	public static final int ECODE_PLAYER_NOT_READY = 3;
	public static final int ECODE_NO_URL = 4;

	/**
	 * Both lookups key on the video's index and the device uid; the server fetch also takes the
	 * device type and the EPG loader, and it may return null.
	 */
	public static Record getPlayTicket(VideoInfo video, Context context) {
		GalmevelApplication galmevelApplication = (GalmevelApplication) context.getApplicationContext();
		Record t = loadCachedTicket(video, galmevelApplication.getDeviceInfo().uid, context);
		if (t == null) {
			t = fetchTicket(video, galmevelApplication.getDeviceInfo().uid,
					galmevelApplication.getDeviceInfo().type, galmevelApplication.getEpgLoader());
		}
		return t;
	}

	public static UrlGroup getPlayUrls(VideoInfo video, Context context) {
		UrlGroup ts = null;
		// Only info type 1 gets URLs; any other type yields an empty group without any network
		// call.
		if (video.getInfoType() == 1) {
			GalmevelApplication galmevelApplication = (GalmevelApplication) context.getApplicationContext();
			// Play types 1 and 2 try the locally held EPG JSON first; play type 0 goes straight to
			// the server.
			if (video.playType == 2 || video.playType == 1) {
				ts = parseUrlList(video.index, galmevelApplication.getEpgJson());
			}
			// A null or empty local list falls back to the server, which is given the cached
			// ticket when one is still valid and so returns the signed list.
			if (ts == null || ts.items.size() == 0) {
				Record t = loadCachedTicket(video, galmevelApplication.getDeviceInfo().uid, context);
				ts = fetchUrlList(video, t, galmevelApplication.getDeviceInfo(), galmevelApplication.getSystemInfo(),
						galmevelApplication.getEpgLoader());
				// If the signed request gave nothing, it is repeated without a ticket to get the
				// test list; when there was no ticket the first request already was that call, so
				// it is not repeated.
				if (ts.items.size() <= 0 && t != null) {
					ts = fetchUrlList(video, null, galmevelApplication.getDeviceInfo(), galmevelApplication.getSystemInfo(),
							galmevelApplication.getEpgLoader());
				}
			}
		} else {
			ts = new UrlGroup();
		}
		return ts;
	}

	/**
	 * Launches one chosen URL and returns an ECODE value; a null video or URL throws instead. It
	 * works on a copy of the video, so the caller's object changes only in its media URL and id,
	 * and only for URLs whose type is not 1.
	 */
	public static int startPlayback(VideoInfo video, UrlInfo url, Context context) {
		if (video == null) {
			throw new IllegalArgumentException("channnel is null.");
		}
		if (url == null || url.url == null) {
			throw new IllegalArgumentException("url is null.");
		}

		VideoInfo clone = new VideoInfo();
		clone.copyFrom(video);
		clone.mediaInfo.url = url.url;
		clone.mediaInfo.id = url.id;
		clone.mediaInfo.level = url.level;

		// nextLaunchId is called for every play type, but its value is appended only for types 1
		// and 2: "a/b" becomes "a/b?&count=5" and "a/b?x=1" becomes "a/b?x=1&count=5".
		String suffix = "&count=" + ((GalmevelApplication) context.getApplicationContext()).nextLaunchId();

		if (clone.playType == 1 || clone.playType == 2) {
			if (clone.mediaInfo.url.indexOf("?") == -1) {
				clone.mediaInfo.url = clone.mediaInfo.url + "?" + suffix;
			} else {
				clone.mediaInfo.url += suffix;
			}
		}

		int mediaType;
		int actualMediaType;
		int playMode;

		// Play types 0, 1 and 2 map to media types 4, 2 and 1. Any other type returns
		// ECODE_UNKNOWN_CHANNEL_TYPE before anything is written back or launched.
		if (clone.playType == 0) {
			mediaType = 4;
			actualMediaType = 4;
		} else if (clone.playType == 1) {
			mediaType = 2;
			actualMediaType = 2;
		} else if (clone.playType == 2) {
			mediaType = 1;
			actualMediaType = 1;
		} else {
			return ECODE_UNKNOWN_CHANNEL_TYPE;
		}

		// Type 1 URLs come from the ticketless test list and play in mode 0; all other URLs play
		// in mode 1 and are also written back into the caller's video.
		if(url.type == 1) {
			playMode = 0;
		} else {
			video.mediaInfo.url = clone.mediaInfo.url;
			video.mediaInfo.id = clone.mediaInfo.id;
			playMode = 1;
		}

		boolean diffUrls = true;
		GalmevelApplication galmevelApplication = (GalmevelApplication) context.getApplicationContext();
		if (clone.playType == 2) {
			Intent intent = new Intent(context, AudioActivity.class);
			intent.putExtra("media_type", mediaType);
			intent.putExtra("play_mode", playMode);
			intent.putExtra("URL", clone.mediaInfo.url);
			intent.putExtra("referrer", clone.rating);
			intent.putExtra("channel_recordduration", clone.lastPlayed);
			intent.putExtra("channel_recordname", clone.extra);
			intent.putExtra("channel_name", clone.logoUrl);
			intent.putExtra("channel_video_list", clone.tag);
			intent.putExtra("channel_id", clone.index);
			intent.putExtra("channel_type", clone.playType);
			intent.putExtra("channel_cpid", clone.fps);
			intent.putExtra("channel_cpname", clone.actors);
			intent.putExtra("channel_epg_date", clone.backupUrl);
			intent.putExtra("channel_did", clone.did);
			// diffUrls becomes false only when the device description equals the URL up to its
			// first '?', ignoring case; a URL with no '?' after its first character is compared as
			// an empty string.
			if(galmevelApplication.getDeviceInfo().description != null) {
				String urlWithoutParams = null;
				int index = clone.mediaInfo.url.indexOf("?");
				if(index > 0) {
					urlWithoutParams = clone.mediaInfo.url.substring(0, index);
				} else {
					urlWithoutParams = "";
				}
				if(galmevelApplication.getDeviceInfo().description.equalsIgnoreCase(urlWithoutParams)){
					diffUrls = false;
				}
			}
			intent.putExtra("is_different_url", diffUrls);
			// Audio uses request code 0 with FLAG_ONE_SHOT; the hidden flag is set only after the
			// send succeeds, and a cancelled intent falls through to ECODE_UNKNOWN_ERROR.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);
			try {
				if(pendingIntent != null) {
					pendingIntent.send(Activity.RESULT_OK);
					galmevelApplication.getDeviceInfo().hidden = true;
					galmevelApplication.getAnalyticsTracker().trackPage("/audio" + clone.mediaInfo.url);
					return ECODE_SUCCESS;
				}
			} catch (PendingIntent.CanceledException e) {

			}
		} else {
			// The audio service and its notification are stopped before the hidden check, so they
			// are stopped even when this launch is then refused.
			context.stopService(new Intent(context, AudioService.class));
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1337);
			// Every successful launch in this method sets the hidden flag and nothing in this
			// class clears it, so a later video launch returns ECODE_PLAYER_NOT_READY until other
			// code resets the flag.
			if (galmevelApplication.getDeviceInfo().hidden) {
				return ECODE_PLAYER_NOT_READY;
			}
			Intent intent = new Intent(context, VideoActivity.class);
			intent.putExtra("media_type", mediaType);
			intent.putExtra("play_mode", playMode);
			intent.putExtra("channel_url", clone.mediaInfo.url);
			intent.putExtra("channel_url_level", clone.mediaInfo.id);
			intent.putExtra("channel_url_position", clone.mediaInfo.level);
			intent.putExtra("channel_name", clone.logoUrl);
			intent.putExtra("channel_video_list", clone.tag);
			intent.putExtra("channel_id", clone.index);
			intent.putExtra("channel_version", clone.duration);
			intent.putExtra("chanel_bversion", clone.expireTime);
			intent.putExtra("chanel_sversion", clone.size);
			intent.putExtra("channel_type", clone.playType);
			intent.putExtra("channel_price", clone.quality);
			intent.putExtra("channel_fav", clone.height);
			intent.putExtra("channel_cpid", clone.fps);
			intent.putExtra("channel_cpname", clone.actors);
			intent.putExtra("channel_epg_date", clone.backupUrl);
			intent.putExtra("channel_share_image_url", clone.streamUrl);
			intent.putExtra("referrer", clone.rating);
			intent.putExtra("channel_loadingurl", clone.title);
			intent.putExtra("channel_loadingVersion", clone.timestamp);
			intent.putExtra("channel_loadingimgname", clone.coverUrl);
			intent.putExtra("channel_recordname", clone.extra);
			intent.putExtra("channel_recordduration", clone.lastPlayed);
			intent.putExtra("channel_did", clone.did);
			// The request code is the media type, so video launches use 4 or 2, which keeps them
			// apart from the audio branch's 0.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, actualMediaType, intent,PendingIntent.FLAG_ONE_SHOT);
			try {
				if(pendingIntent != null) {
					pendingIntent.send(Activity.RESULT_OK);
					galmevelApplication.getDeviceInfo().hidden = true;
					((GalmevelApplication) context.getApplicationContext()).getAnalyticsTracker()
							.trackPage("/play " + clone.mediaInfo.url);
					return ECODE_SUCCESS;
				}
			} catch (PendingIntent.CanceledException e) {
				
			}
		}
		return ECODE_UNKNOWN_ERROR;
	}

	/**
	 * Reads the entry stored under the video id, written as a decimal string, in the EPG JSON. A
	 * JSONException outside the per-entry block ends parsing and returns the group as built so
	 * far; for a missing id that group holds only its index.
	 */
	private static UrlGroup parseUrlList(int videoId, JSONObject epg) {
		UrlGroup u = new UrlGroup();
		u.index = videoId;
		if (epg == null) {
			return u;
		}
		try {
			JSONObject video = epg.getJSONObject(Integer.toString(videoId));
			JSONArray array = null;
			if (video != null) {
				array = video.getJSONArray("URLS");
				u.key = video.optString("SHAREIMG");
				u.title = video.getString("TYPE");
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject url = array.getJSONObject(i);
					String idStr = url.getString("URLLEVEL");
					if (idStr == null) {
						continue;
					}
					UrlInfo info = new UrlInfo();
					// An entry whose URLLEVEL is not an integer, or that has no URL, is dropped on
					// its own and the rest of the list is still read.
					try {
						info.id = Integer.parseInt(idStr);
						info.url = url.getString("URL");
						info.type = 2;
					} catch (NumberFormatException e) {
						info = null;
					} catch (JSONException e) {
						info = null;
					}
					if (info != null) {
						u.items.add(info);
					}
				}
			}
		} catch (JSONException e) {
		}
		return u;
	}

	/**
	 * With a ticket it asks for the signed list, using the ticket's expiry and SIGN; without one
	 * it asks for the test list. It returns an empty group, never null, when there is no reply,
	 * when CODE is ERROR, when DATA is missing or, for the signed request, when TIMEOUT equals 1.
	 */
	private static UrlGroup fetchUrlList(VideoInfo video, Record t, HomeConfig deviceInfo,
			DeviceInfo sysInfo, NetworkManager loader) {
		UrlGroup u = new UrlGroup();
		JSONObject jsonObject = null;
		if (t != null) {
			jsonObject = ApiClient.getVideoUrl(deviceInfo.uid, video.playType, video.index,
					deviceInfo.type, t.length, t.label, sysInfo.deviceId, loader);
		} else {
			jsonObject = ApiClient.getTestUrl(deviceInfo.uid, video.index,
					deviceInfo.type, sysInfo.deviceId, loader);
		}
		if (jsonObject == null) {
			return u;
		}
		try {
			if (isErrorResponse(jsonObject)) {
				return u;
			}
			JSONObject object = jsonObject.getJSONObject("DATA");
			if (object == null) {
				return u;
			}
			if (t != null) {
				if (object.getInt("TIMEOUT") == 1) {
					return u;
				}
			}
			JSONArray array = object.getJSONArray("URLS");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject url = array.getJSONObject(i);
					String idStr = url.getString("URLLEVEL");
					if (idStr == null) {
						continue;
					}
					UrlInfo info = new UrlInfo();
					// Each entry needs URLLEVEL as an integer string plus URL, TITLE and POSITION,
					// or it is skipped. Type 2 marks signed entries and type 1 marks test entries;
					// startPlayback picks the play mode from this type.
					try {
						info.id = Integer.parseInt(idStr);
						info.url = url.getString("URL");
						info.name = url.getString("TITLE");
						info.level = url.getInt("POSITION");
						if (t != null) {
							info.type = 2;
						} else {
							info.type = 1;
						}
					} catch (NumberFormatException e) {
						info = null;
					} catch (JSONException e) {
						info = null;
					}

					if (info != null) {
						u.items.add(info);
					}
				}
			}
		} catch (JSONException e) {
		}

		return u;
	}

	/**
	 * Every caller here passes the device uid as position. length holds the expiry in epoch
	 * seconds: with length 1000 the ticket is still valid at 1000999 ms (1000 is not below 1000)
	 * and has expired at 1001000 ms. An expired ticket leads to settings.hasSign with the same
	 * keys, and null is returned.
	 */
	private static Record loadCachedTicket(VideoInfo video, int position,
			Context context) {
		Record t = ((GalmevelApplication) context.getApplicationContext()).getSettings().getSign(video.index, position);
		if (t != null) {
			boolean expired = false;
			if (t.length < System.currentTimeMillis() / 1000) {
				expired = true;
			}
			if (expired == true) {
				((GalmevelApplication) context.getApplicationContext()).getSettings().hasSign(video.index,
						position);
				t = null;
			}
		}
		return t;
	}

	/**
	 * Keeps only the first element of DATA. An empty or missing DATA throws before the Record
	 * exists and yields null; a missing SIGN or DURATION throws after it is created, so a partly
	 * filled Record is returned.
	 */
	private static Record fetchTicket(VideoInfo video, int position, int deviceType,
			NetworkManager loader) {
		Record t = null;
		JSONObject jsonObject = ApiClient.getVideoTickets(position,
				video.index, video.fps, "", deviceType, loader);
		if (jsonObject == null) {
			return t;
		}
		try {
			if (isErrorResponse(jsonObject)) {
				return t;
			}
			JSONArray array = jsonObject.getJSONArray("DATA");
			if (array == null) {
				return t;
			}
			JSONObject object = array.getJSONObject(0);
			if (object == null) {
				return t;
			}
			t = new Record();
			t.label = object.getString("SIGN");
			t.length = object.getLong("DURATION");
			// The video index, the uid and the logo URL are attached only when a SIGN was read.
			if (t.label != null) {
				t.width = video.index;
				t.height = position;
				t.source = video.logoUrl;
			}
		} catch (JSONException e) {
		}
		return t;
	}

	/**
	 * Both arguments must be non-null. On success it overwrites the video's quality with PRICE and
	 * the ticket's label with a fresh SIGN, which fetchPlayTicket then sends. If PRICE was read
	 * but SIGN is missing, quality is already changed and false is returned.
	 */
	public static boolean refreshPrice(VideoInfo video, Record t, HomeConfig deviceInfo,
			NetworkManager loader) {
		if (video == null || t == null) {
			throw new IllegalArgumentException("playUtilsgetVideoPrice():sign is not allow to be null");
		}

		boolean result = false;
		if (video != null) {
			JSONObject jsonObject = ApiClient.getVideoPrice(deviceInfo.uid,
					video.index, deviceInfo.type, loader);
			if (jsonObject != null) {
				try {
					if (!isErrorResponse(jsonObject)) {
						JSONObject object = jsonObject.getJSONObject("DATA");
						if (object != null) {
							video.quality = object.getInt("PRICE");
							t.label = object.getString("SIGN");
							result = true;
						}
					}
				} catch (JSONException e) {
				}
			}
		}

		return result;
	}

	/**
	 * The suffix match is case-sensitive and needs no dot: "a.mp4", "A.MP4" and "amp4" match,
	 * "a.Mp4" does not, and a null url throws.
	 */
	public static boolean isMp4File(String url) {
		return (url.endsWith("3gp") || url.endsWith("3GP") || url.endsWith("mp4") || url.endsWith("MP4"));
	}

	/**
	 * Sends the purchase with the video's quality as the price and the ticket's SIGN, so
	 * refreshPrice normally runs first. It returns a new Record built from DURATION and SIGN, or
	 * null on any failure, including a missing field.
	 */
	public static Record fetchPlayTicket(VideoInfo channel, Record t, HomeConfig deviceInfo,
			DeviceInfo sysInfo, NetworkManager loader) {
		if (channel == null || t == null || t.label == null) {
			throw new IllegalArgumentException("playUtilsgetVideoTickets():sign is not allow to be null");
		}
		JSONObject jsonObject = ApiClient.userBuyVideo(deviceInfo.uid,
				channel.index, channel.quality, deviceInfo.type, t.label, channel.logoUrl,
				sysInfo.deviceId, channel.playType, loader);
		if (jsonObject == null) {
			return null;
		}
		try {
			if (isErrorResponse(jsonObject)) {
				return null;
			}
			JSONObject object = jsonObject.getJSONObject("DATA");
			if (object == null) {
				return null;
			}
			Record ticket = new Record();
			ticket.length = object.getLong("DURATION");
			ticket.label = object.getString("SIGN");
			ticket.width = channel.index;
			ticket.height = deviceInfo.uid;
			ticket.source = channel.logoUrl;
			return ticket;
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * A reply without CODE throws here; every caller catches that exception and treats the reply
	 * as failed.
	 */
	private static boolean isErrorResponse(JSONObject jsonObject)
			throws JSONException {
		if (jsonObject != null) {
			String dataState = jsonObject.getString("CODE");
			if (dataState != null && dataState.equalsIgnoreCase("ERROR")) {
				return true;
			}
		}
		return false;
	}
}
