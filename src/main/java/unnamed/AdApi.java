package unnamed;

import galmevel.player.camera.GalmevelApplication;

import java.util.HashMap;

/**
 * Encapsulation of advertising interface.
 *
 */
public final class AdApi {

	/**
	 * Request shared by all calls.
	 */
	private static NetworkRequest request = new NetworkRequest(null, 1);

	/**
	 * Asks the server whether an ad exists for the video.
	 * 
	 * @return Server response as JSON, or null.
	 */
	public static org.json.JSONObject checkAdExists(int videoid,
			android.content.Context ctx, unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "adexists"); // Action
		args.put("videoid", "" + videoid);

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		// This is the only method that also rejects an empty response, and it compares by
		// reference, so only the same "" instance matches.
		if (response == null || response == "")
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks whether there is an ad for the video.
	 * 
	 * @param videoid
	 *            Id of the video.
	 * @return Server response as JSON, or null.
	 */
	public static org.json.JSONObject checkAd(int videoid,
			android.content.Context ctx, unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "adcheck"); // Action
		args.put("videoid", "" + videoid);

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		// A body that is not valid JSON is logged and gives null, the same as no response.
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches the given URL.
	 * 
	 * @param url
	 *            URL to fetch.
	 * @return Response as JSON, or null.
	 */
	public static org.json.JSONObject fetchByUrl(java.lang.String url,
			unnamed.NetworkManager commander) {
		String response;

		// The URL is used exactly as given; no device query is appended.
		request.url = url;
		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports an event.
	 * 
	 * @param action
	 *            The event type.
	 * @param cpIdStr
	 *            Advertisers ID.
	 * @param videoIdStr
	 *            Advertising list id.
	 * @param value
	 *            Icon value.
	 * @param time
	 *            Show advertising time.
	 * @return Report events back to call JSON.
	 */
	static org.json.JSONObject sendEvent(unnamed.NetworkManager commander,
			String action, String url, String cpIdStr, String videoIdStr,
			String value, int time, String thirdsta,
			android.content.Context ctx) {
		String response;
		HashMap<String, String> args;

		// Missing ids are sent as "0" rather than being left out.
		if (cpIdStr == null)
			cpIdStr = "0";
		if (videoIdStr == null)
			videoIdStr = "0";

		args = new HashMap<String, String>();
		args.put("a", action); // Action
		args.put("cpid", cpIdStr);
		args.put("videoid", videoIdStr);
		args.put("icon", value);
		args.put("time", "" + time);

		// Appends the device query to the statistic URL, then "&" plus thirdsta; a null thirdsta
		// ends up as the text "null".
		url += buildQuery(args, ctx) + "&" + thirdsta;

		request.url = url;
		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetch all the ads.
	 * 
	 * @return All the ads. Corresponding JSON object.
	 */
	public static org.json.JSONObject fetchAllAds(android.content.Context ctx,
			unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "getallads"); // Action

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Grabs the loading ad for loading screen.
	 * 
	 * @return JSON conversation of the ad.
	 */

	public static org.json.JSONObject fetchLoading(
			java.lang.String videofilename, android.content.Context ctx,
			unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "getloading"); // Action
		args.put("videoid", videofilename);

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Retrieve floating ad's html.
	 * 
	 * @param videoid
	 *            Id of the video.
	 * @param ctx
	 *            Context.
	 * @param commander
	 *            I/O dispatcher.
	 * @return JSON data structure.
	 */
	public static org.json.JSONObject fetchFloatHtml(int videoid,
			android.content.Context ctx, unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "getfloathtml"); // Action
		args.put("videoid", videoid + "");

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Float advertisement, including suspension in the upper left and right of
	 * the ad.
	 */

	public static org.json.JSONObject fetchFloating(
			java.lang.String videofilename, android.content.Context ctx,
			unnamed.NetworkManager commander) {
		String response;
		HashMap<String, String> args;

		args = new HashMap<String, String>();
		args.put("a", "getfloating"); // Action
		// This action sends the id under "ids" with a fixed type of 2, not under "videoid".
		args.put("ids", videofilename);
		args.put("type", "2");

		request.url = UrlConfig.getInstance().getAdHost()
				+ buildQuery(args, ctx);

		response = commander.dispatch(request, null, false);
		if (response == null)
			return null;
		try {
			org.json.JSONObject json = new org.json.JSONObject(response);
			return json;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Adds the device and system fields to args (changing the caller's map) and returns
	 * "?k=v&k=v"; HashMap order means the parameter order is not fixed.
	 */
	static java.lang.String buildQuery(java.util.HashMap args,
			android.content.Context ctx) {

		// Needs the application context to be a GalmevelApplication; any other context throws
		// ClassCastException.
		HomeConfig info = ((GalmevelApplication) ctx.getApplicationContext())
				.getDeviceInfo();
		DeviceInfo msysteminfo = ((GalmevelApplication) ctx
				.getApplicationContext()).getSystemInfo();

		args.put("deviceid", "" + info.type);
		args.put("uuid", msysteminfo.deviceId);
		args.put("dmodel", msysteminfo.model);
		args.put("appver", info.pageUrl);
		args.put("osver", msysteminfo.osVersion);
		args.put("platform", "android");
		args.put("manufacturer", msysteminfo.manufacturer);
		args.put("resolution", msysteminfo.resolution);
		args.put("reslevel", msysteminfo.screenTier);

		StringBuilder builder = new StringBuilder("?");
		try {
			for (java.util.Iterator<java.util.Map.Entry> iterator = args
					.entrySet().iterator(); iterator.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				String value = (String) entry.getValue();
				builder.append((String) entry.getKey()).append(
						'=');
				// Null values are sent as the literal UNKNOWN; keys are not encoded.
				if (value != null)
					builder.append(java.net.URLEncoder.encode(value, "UTF-8"))
							.append('&');
				else
					builder.append("UNKNOWN").append('&');
			}

		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Removes the trailing '&'; the platform entry makes sure args is never empty, so the
		// leading '?' stays.
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}
}
