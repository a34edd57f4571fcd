/*
 * Turns ad server JSON replies, fetched through AdApi, into ad model objects. getAdItem reads the
 * single image ad for one video and, for ads with a positive buy type, makes a second request to
 * the ad's location to fill in phone and message fields. getAds fetches every ad in one reply,
 * hands each section to its own parser and copies the reply's shared statistic URL onto each
 * parsed ad. reportHit and reportExposure forward events to AdApi.sendEvent, and appendVideoId
 * adds the video id plus the device fields from AdApi.buildQuery to a URL.
 */
package unnamed;

import java.util.Iterator;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advertising parsing.
 *
 *
 */
public final class AdParser {
	/** TYPE CP */
	public static final int TYPE_CP = 1;

	/** TYPE channel */
	public static final int TYPE_CHANNEL = 2;

	/**
	 * parsing in video ads.
	 *
	 * @param videoInfo
	 *            video information .
	 */

	@SneakyThrows
	public static ImageAd getAdItem(VideoInfo videoInfo,
			android.content.Context ctx, unnamed.NetworkManager commander)
			throws unnamed.AdException, JSONException {

		org.json.JSONObject json;
		org.json.JSONObject childJson;

		// The video's index is sent as the videoid; checkAd gives null when there is no reply or
		// the body is not JSON, and that becomes an AdException with no message, while a
		// non-SUCCESS CODE carries the whole reply text.
		json = unnamed.AdApi.checkAd(videoInfo.index, ctx, commander);
		if (json == null)
			throw new unnamed.AdException(null);

		if (!(json.getString("CODE").equals("SUCCESS"))) {
			throw new unnamed.AdException(json.toString());
		}

		// Each field read below is required: a missing key or a wrong type throws JSONException
		// straight out of the method.
		childJson = json.getJSONObject("DATA");

		if (childJson != null) {

			unnamed.ImageAd imageAd = new unnamed.ImageAd();

			imageAd.position = childJson.getInt("POSITION");
			imageAd.type = childJson.getString("TYPE");
			imageAd.iconUrl = childJson.getString("ICON");
			imageAd.zoom = childJson.getDouble("ZOOM");
			imageAd.location = childJson.getString("LOCATION");
			imageAd.showTime = childJson.getLong("SHOWTIME");
			imageAd.duration = childJson.getInt("DURATION");

			// THIRDSTA and THIRDCLICK are optional; when a key is absent the field keeps its
			// default.
			if (childJson.has("THIRDSTA"))
				imageAd.thirdSta = childJson.getString("THIRDSTA");

			if (childJson.has("THIRDCLICK"))
				imageAd.thirdClick = childJson.getString("THIRDCLICK");

			// BUYTYPE arrives as a string; text that is not a number is only logged and leaves
			// buyType at 0, which skips the location request below.
			try {
				imageAd.buyType = Integer.parseInt(childJson
						.getString("BUYTYPE"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				if (imageAd.iconUrl != null
						&& imageAd.iconUrl.toLowerCase().contains("icon=")) {
					android.net.Uri uri = android.net.Uri.parse(imageAd.iconUrl);
					imageAd.name = uri.getQueryParameter("icon");
				}

				// LOCATION is fetched as a URL whose reply is read in the same CODE/DATA shape; a
				// null reply or a non-SUCCESS code leaves the phone and message fields unset.
				if (imageAd.buyType > 0 && imageAd.location != null) {
					JSONObject blocationjson = AdApi.fetchByUrl(
							imageAd.location, commander);

					// Buy type 1 fills phoneNum from ad_tel, 2 fills phoneNum from ad_mcode and
					// messageDef from ad_mcon, and any other positive value makes the request but
					// reads nothing from it.
					if (imageAd.buyType == 1) {
						if (blocationjson != null
								&& blocationjson.getString("CODE").equals(
										"SUCCESS")) {

							JSONObject jObject = blocationjson
									.getJSONObject("DATA");

							if (jObject != null) {
								imageAd.phoneNum = jObject
										.getString("ad_tel");
							}
						}
					} else if (imageAd.buyType == 2) {
						if (blocationjson != null
								&& blocationjson.getString("CODE").equals(
										"SUCCESS")) {

							JSONObject jObject = blocationjson
									.getJSONObject("DATA");

							if (jObject != null) {
								imageAd.phoneNum = jObject
										.getString("ad_mcode");
								imageAd.messageDef = jObject
										.getString("ad_mcon");
							}
						}
					}
				}

				if (imageAd.name == null || imageAd.name.length() <= 0)
					throw new Exception("can get adname");
			} catch (Exception e) {

				// fall back to a name built from the end of the icon URL
				if (imageAd.iconUrl != null)
					imageAd.name = imageAd.iconUrl.substring(imageAd.iconUrl.length() - 5) + ".jpg";
			}

			return imageAd;
		}
		return null;

	}

	/**
	 * Sends an adhit event with statistic as the base URL; the reply is dropped, and a null cpId
	 * or videoId is sent as "0".
	 */
	public static void reportHit(unnamed.NetworkManager commander,
			String statistic, String cpId, String videoId, String icon,
			int time, String thirdSta, android.content.Context ctx) {

		unnamed.AdApi.sendEvent(commander, "adhit", statistic, cpId, videoId,
				icon, time, thirdSta, ctx);
	}

	/**
	 * Same as reportHit but with the adexposure action.
	 */
	public static void reportExposure(unnamed.NetworkManager commander,
			String statistic, String cpId, String videoId, String icon,
			int time, String thirdSta, android.content.Context ctx) {

		unnamed.AdApi.sendEvent(commander, "adexposure", statistic, cpId,
				videoId, icon, time, thirdSta, ctx);
	}

	public static unnamed.AdData getAds(android.content.Context ctx,
			unnamed.NetworkManager commander) throws unnamed.AdException {

		org.json.JSONObject json;
		org.json.JSONObject childJson;
		org.json.JSONObject sectionJson;

		json = null;
		try {
			// Any exception from the request is handled like an empty reply, so it ends in an
			// AdException with no message.
			json = unnamed.AdApi.fetchAllAds(ctx, commander);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (json == null)
			throw new unnamed.AdException(null);

		try {
			// This AdException is not caught by the JSONException handler below, so it reaches the
			// caller.
			if (!(json.getString("CODE").equals("SUCCESS"))) {
				throw new unnamed.AdException(json.toString());
			}

			unnamed.AdData adData = new unnamed.AdData();

			childJson = json.getJSONObject("DATA");
			if (childJson != null) {
				// STATISTURL is required; without it the JSONException handler makes the method
				// return null instead of throwing.
				String statistic = childJson.getString("STATISTURL");
				adData.statisticUrl = statistic;

				if (childJson.has("LOADING")) {
					sectionJson = childJson.getJSONObject("LOADING");
					if (sectionJson != null) {
						// A parser that fails returns null, which leaves that field of adData at
						// its default while the remaining sections are still parsed.
						java.util.ArrayList<unnamed.LoadingAd> loadingAds = parseLoading(sectionJson);
						if (loadingAds != null) {
							for (unnamed.LoadingAd ad : loadingAds) {
								ad.statisticUrl = statistic;
							}
							adData.loadingAds = loadingAds;
						}
					}
				}

				if (childJson.has("ADIMAGE")) {
					sectionJson = childJson.getJSONObject("ADIMAGE");
					if (sectionJson != null) {
						java.util.ArrayList<unnamed.ImageAd> imageAds = parseImages(sectionJson);
						if (imageAds != null) {
							for (unnamed.ImageAd ad : imageAds) {
								ad.statisticUrl = statistic;
							}
							adData.imageAds = imageAds;
						}
					}
				}

				if (childJson.has("FLOATING")) {
					sectionJson = childJson.getJSONObject("FLOATING");
					if (sectionJson != null) {
						java.util.ArrayList<unnamed.FloatingAd> floatingAds = parseFloating(sectionJson);
						if (floatingAds != null) {
							for (unnamed.FloatingAd ad : floatingAds) {
								ad.statisticUrl = statistic;
							}
							adData.floatingAds = floatingAds;
						}
					}
				}

				if (childJson.has("LOGO")) {
					// LOGO and TITLE are read without a separate null check, unlike the other
					// sections.
					java.util.ArrayList<unnamed.VideoAdInfo> logoAds = parseLogos(childJson.getJSONObject("LOGO"));
					if (logoAds != null) {
						for (unnamed.VideoAdInfo ad : logoAds) {
							ad.statisticUrl = statistic;
						}
						adData.logoAds = logoAds;
					}
				}

				if (childJson.has("TITLE")) {
					java.util.ArrayList<unnamed.ContentAd> contentAds = parseTitles(childJson.getJSONObject("TITLE"));
					if (contentAds != null) {
						for (unnamed.ContentAd ad : contentAds) {
							ad.statisticUrl = statistic;
						}
						adData.contentAds = contentAds;
					}
				}

				// Third-party entries are the only section that gets no statistic URL.
				if (childJson.has("THIRDS")) {
					sectionJson = childJson.getJSONObject("THIRDS");
					if (sectionJson != null) {
						java.util.ArrayList<unnamed.ThirdPlatform> thirdPlatforms = parseThirds(sectionJson);
						if (thirdPlatforms != null) {
							adData.thirdPlatforms = thirdPlatforms;
						}
					}
				}
			}

			return adData;

		} catch (org.json.JSONException e) {
		}
		// Reached only after a JSONException, so malformed data yields null while no reply or a
		// failed CODE yields an AdException.
		return null;
	}

	/**
	 * Parsing full screen ads.
	 *
	 * @param json
	 *            full screen ads JSON data.
	 */

	private static java.util.ArrayList<unnamed.LoadingAd> parseLoading(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.LoadingAd> arrayList;
		org.json.JSONObject childJson;

		arrayList = new java.util.ArrayList<unnamed.LoadingAd>();
		try {

			// Each key names one ad entry; the key itself is not stored.
			for (Iterator<String> iter = json.keys(); iter.hasNext();) {

				String key = iter.next();
				childJson = json.getJSONObject(key);
				if (childJson != null) {
					unnamed.LoadingAd model = new unnamed.LoadingAd();

					model.iconUrl = childJson.getString("ICON");
					model.name = android.webkit.URLUtil.guessFileName(
							model.iconUrl, null, null);
					model.locationUrl = childJson.getString("LOCATION");
					String endTime = childJson.getString("ENDTIME");
					// ENDTIME is a count of seconds from the moment of parsing, e.g. "3600" parsed
					// at time T ms gives T + 3,600,000.
					model.endTime = System.currentTimeMillis()
							+ Long.parseLong(endTime) * 1000;
					model.position = childJson.getInt("POSITION");
					model.params = childJson.getString("PARAMS");
					if (childJson.has("THIRDCLICK"))
						model.thirdClick = childJson.getString("THIRDCLICK");
					if (childJson.has("THIRDSTA"))
						model.thirdSta = childJson.getString("THIRDSTA");
					model.videoIds = childJson.getString("VIDEOIDS");
					// DURATION comes as a string; a non-numeric value, like any other failure in
					// this loop, discards the whole list rather than the one entry.
					model.duration = Integer.parseInt(childJson
							.getString("DURATION"));
					arrayList.add(model);
				}
			}
			return arrayList;
		} catch (java.lang.Exception e) {
		}
		return null;
	}

	/**
	 * Parsing picture ads.
	 *
	 * @param json
	 *            picture ads JSON data.
	 */

	private static java.util.ArrayList<unnamed.ImageAd> parseImages(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.ImageAd> arrayList;
		org.json.JSONObject childJson;

		arrayList = new java.util.ArrayList<unnamed.ImageAd>();
		try {

			for (Iterator<String> iter = json.keys(); iter.hasNext();) {

				String key = iter.next();
				childJson = json.getJSONObject(key);
				if (childJson != null) {

					unnamed.ImageAd model = new unnamed.ImageAd();

					model.position = childJson.getInt("POSITION");
					model.type = childJson.getString("TYPE");
					model.iconUrl = childJson.getString("ICON");
					model.zoom = childJson.getDouble("ZOOM");
					model.location = childJson.getString("LOCATION");
					model.showTime = childJson.getLong("SHOWTIME");
					model.duration = childJson.getInt("DURATION");
					if (childJson.has("THIRDCLICK"))
						model.thirdClick = childJson.getString("THIRDCLICK");
					if (childJson.has("THIRDSTA"))
						model.thirdSta = childJson.getString("THIRDSTA");

					// This inner try is per entry, so a missing icon name only triggers the
					// URL-tail fallback and the ad is still added.
					try {
						if (model.iconUrl != null
								&& model.iconUrl.toLowerCase().contains(
										"icon=")) {
							android.net.Uri uri = android.net.Uri.parse(model.iconUrl);
							model.name = uri.getQueryParameter("icon");
						}
						if (model.name == null || model.name.length() <= 0)
							throw new Exception("can get adname");
					} catch (Exception e) {

						// fall back to a name built from the end of the icon URL
						if (model.iconUrl != null)
							model.name = model.iconUrl.substring(model.iconUrl.length() - 5) + ".jpg";
					}

					 model.videoIds = childJson.getString("VIDEOIDS");
					arrayList.add(model);
				}
			}
		} catch (java.lang.Exception e) {
			// Any failure outside the name handling, such as a missing VIDEOIDS, discards every
			// entry parsed so far.
			arrayList = null;
		}
		return arrayList;

	}

	/**
	 * Parsing floating ads.
	 * 
	 * @param json
	 *            floating ads JSON data.
	 */

	private static java.util.ArrayList<unnamed.FloatingAd> parseFloating(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.FloatingAd> arrayList;
		org.json.JSONObject childJson;

		arrayList = new java.util.ArrayList<unnamed.FloatingAd>();
		try {

			for (Iterator<String> iter = json.keys(); iter.hasNext();) {

				String key = iter.next();
				if(!json.has(key)) break;
				childJson = json.getJSONObject(key);
				if (childJson != null) {
					unnamed.FloatingAd model = new unnamed.FloatingAd();

					model.adUrl = childJson.getString("ICON");
					if(model.adUrl != null)
						model.name = android.webkit.URLUtil.guessFileName(
								model.adUrl, null, null);
					model.adLocationUrl = childJson.getString("LOCATION");
					String endTime = childJson.getString("ENDTIME");
					model.endTime = System.currentTimeMillis()
							+ Long.parseLong(endTime) * 1000;
					// Every floating ad parsed here gets type 2, whatever the JSON holds.
					model.type = 2;
					if (childJson.has("THIRDCLICK"))
						model.thirdClick = childJson.getString("THIRDCLICK");
					if (childJson.has("THIRDSTA"))
						model.thirdSta = childJson.getString("THIRDSTA");
					model.params = childJson.getString("PARAMS");
					// FREQUENCY has the form "count:time", e.g. "3:600" gives frequencyMaxSize 3
					// and frequencyTime 600; a value without exactly one colon leaves both at 0,
					// and non-numeric parts discard the list.
					String frequency = childJson.getString("FREQUENCY");
					if (frequency != null) {
						String[] frequencys = frequency.split(":");
						if (frequencys != null && frequencys.length == 2) {
							model.frequencyMaxSize = Integer.parseInt(frequencys[0]);
							model.frequencyTime = Long
									.parseLong(frequencys[1]);
						}
					}
					model.videoIds = childJson.getString("VIDEOIDS");
					arrayList.add(model);
				}
			}
		} catch (java.lang.Exception e) {
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * Parsing logo ads.
	 *
	 * @param json
	 *            logo ads JSON data.
	 */
	private static java.util.ArrayList<unnamed.VideoAdInfo> parseLogos(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.VideoAdInfo> arrayList = new java.util.ArrayList<unnamed.VideoAdInfo>();
		try {
			for (Iterator<String> iter = json.keys(); iter.hasNext();) {
				// Entries are read with no null check, so an entry that is not an object throws
				// and the method returns null for the section.
				org.json.JSONObject childJson = json.getJSONObject(iter.next());
				unnamed.VideoAdInfo model = new unnamed.VideoAdInfo();
				model.iconUrl = childJson.getString("ICON");
				model.name = android.webkit.URLUtil.guessFileName(model.iconUrl, null, null);
				model.locationUrl = childJson.getString("LOCATION");
				model.endTime = System.currentTimeMillis()
						+ Long.parseLong(childJson.getString("ENDTIME")) * 1000;
				model.params = childJson.getString("PARAMS");
				if (childJson.has("THIRDCLICK"))
					model.thirdClick = childJson.getString("THIRDCLICK");
				if (childJson.has("THIRDSTA"))
					model.thirdSta = childJson.getString("THIRDSTA");
				model.videoIds = childJson.getString("VIDEOIDS");
				arrayList.add(model);
			}
			return arrayList;
		} catch (java.lang.Exception e) {
		}
		return null;
	}

	/**
	 * Parsing title (content) ads.
	 *
	 * @param json
	 *            title ads JSON data.
	 */
	private static java.util.ArrayList<unnamed.ContentAd> parseTitles(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.ContentAd> arrayList = new java.util.ArrayList<unnamed.ContentAd>();
		try {
			for (Iterator<String> iter = json.keys(); iter.hasNext();) {
				org.json.JSONObject childJson = json.getJSONObject(iter.next());
				unnamed.ContentAd model = new unnamed.ContentAd();
				// The CONTENT text is stored as the ad's name.
				model.name = childJson.getString("CONTENT");
				model.locationUrl = childJson.getString("LOCATION");
				model.endTime = System.currentTimeMillis()
						+ Long.parseLong(childJson.getString("ENDTIME")) * 1000;
				model.params = childJson.getString("PARAMS");
				if (childJson.has("THIRDCLICK"))
					model.thirdClick = childJson.getString("THIRDCLICK");
				if (childJson.has("THIRDSTA"))
					model.thirdSta = childJson.getString("THIRDSTA");
				model.videoIds = childJson.getString("VIDEOIDS");
				arrayList.add(model);
			}
			return arrayList;
		} catch (java.lang.Exception e) {
		}
		return null;
	}

	/**
	 * Parse the third-party advertising data.
	 * 
	 * @param json
	 *            Third-party advertising JSON data.
	 */

	private static java.util.ArrayList<unnamed.ThirdPlatform> parseThirds(
			org.json.JSONObject json) {
		java.util.ArrayList<unnamed.ThirdPlatform> arrayList;
		unnamed.ThirdPlatform model;

		arrayList = new java.util.ArrayList<unnamed.ThirdPlatform>();

		// Each key is a cpId and its string value is the platform; unlike the other parsers, an
		// entry that fails is logged and skipped while the rest are kept.
		for (Iterator<String> iter = json.keys(); iter.hasNext();) {
			String key = iter.next();
			if (!json.has(key))
				break;
			model = new unnamed.ThirdPlatform();
			try {
				model.cpId = key;
				model.adPlatform = json.getString(key);
				arrayList.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return arrayList;
	}

	/**
	 * Append request for video id.
	 *
	 * @param url
	 *            original URL.
	 * @param videoid
	 *            video id.
	 * @return Append later URL.
	 */
	public static java.lang.String appendVideoId(java.lang.String url,
			int videoid, android.content.Context ctx) {

		java.util.HashMap<java.lang.String, java.lang.String> args = new java.util.HashMap<java.lang.String, java.lang.String>();
		args.put("videoid", "" + videoid);
		// buildQuery also adds the device fields to args and returns a string that begins with
		// '?'.
		String s = unnamed.AdApi.buildQuery(args, ctx);
		return url
				+ (url.lastIndexOf('?') != -1 ? s.replace('?', '&') : s);
	}

}
