/*
 * The stand-in server's actions and pages for the ads area (see StandInServer): the ad host
 * (GET /ad/api?a=..., reply Base64 JSON, hits counted by action), which serves one ad of each
 * kind from data/ads/ads.json to the videos listed in its VIDEOIDS; the ad stat host (/ad/stat,
 * hits counted as "adhit" and "adexposure", and per ad as "adhit:<icon>"); the ad images and
 * pages; and the two analytics endpoints (hits counted by path; the play and page records kept,
 * each the pairs of its gzip, Base64 data).
 */
package stub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;

public final class AdsActions {
	public static final List<Map<String, String>> records = new ArrayList<>();

	private AdsActions() {
	}

	static void register() {
		StandInServer.page("/ad/api", (path, q, body) -> reply(api(q)));
		StandInServer.page("/ad/stat", (path, q, body) -> {
			StandInServer.count(String.valueOf(arg(q, "a")));
			StandInServer.count(arg(q, "a") + ":" + arg(q, "icon"));
			return reply(StandInServer.ok("OK"));
		});
		StandInServer.page("/ad/contact", (path, q, body) -> reply(StandInServer.ok(catalogue().getJSONObject("CONTACT").getJSONObject(arg(q, "kind")))));
		StandInServer.page("/ad/img/", (path, q, body) -> Files.readAllBytes(StandInServer.data("ads/ad.png")));
		StandInServer.page("/ad/page/", (path, q, body) -> ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
		StandInServer.page("/ad/third", (path, q, body) -> "OK".getBytes(StandardCharsets.UTF_8));
		// analytics.streams.example (events) and analytics.portal.example (play and page records)
		StandInServer.page("/android.htm", (path, q, body) -> "OK".getBytes(StandardCharsets.UTF_8));
		StandInServer.page("/csm/api.php", (path, q, body) -> {
			byte[] data = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(q.get("data")))).readAllBytes();
			records.add(StandInServer.query(new String(data, StandardCharsets.UTF_8)));
			return "OK".getBytes(StandardCharsets.UTF_8);
		});
	}

	private static JSONObject api(Map<String, String> q) throws Exception {
		JSONObject ads = catalogue();
		String id = arg(q, "videoid") != null ? arg(q, "videoid") : arg(q, "ids");
		String a = String.valueOf(arg(q, "a"));
		StandInServer.count(a);
		switch (a) {
		case "getallads":
			return StandInServer.ok(ads);
		case "getloading":
			return one(ads, "LOADING", id);
		case "getfloating":
			return one(ads, "FLOATING", id);
		case "getfloathtml":
			return one(ads, "FLOATHTML", id);
		case "adcheck":
			return one(ads, "ADIMAGE", id);
		case "adexists":
			return StandInServer.ok(find(ads.getJSONObject("ADIMAGE"), id) != null ? "YES" : "NO");
		default:
			return StandInServer.error("unknown action " + a);
		}
	}

	/** The ad of that kind that runs on the video, with the stat URL, or an ERROR reply. */
	private static JSONObject one(JSONObject ads, String kind, String videoId) throws Exception {
		JSONObject ad = find(ads.getJSONObject(kind), videoId);
		if (ad == null) {
			return StandInServer.error("no ad");
		}
		return StandInServer.ok(new JSONObject(ad.toString()).put("STATISTURL", ads.getString("STATISTURL")));
	}

	private static JSONObject find(JSONObject ofKind, String videoId) throws Exception {
		for (Iterator<String> keys = ofKind.keys(); keys.hasNext();) {
			JSONObject ad = ofKind.getJSONObject(keys.next());
			if (Arrays.asList(ad.getString("VIDEOIDS").split(",")).contains(videoId)) {
				return ad;
			}
		}
		return null;
	}

	private static JSONObject catalogue() throws Exception {
		return new JSONObject(StandInServer.readData("ads/ads.json"));
	}

	private static String arg(Map<String, String> q, String name) {
		return q.get(name);
	}

	private static byte[] reply(JSONObject json) {
		return StandInServer.base64(json.toString()).getBytes(StandardCharsets.US_ASCII);
	}
}
