/*
 * The stand-in server's actions and pages for the columns area (see StandInServer): channel
 * now/next, hot shows, a channel's EPG by day, show (column) pages, a show's episodes and tag
 * pages, all built from stubs/server/data/columns (channels, shows, tags and one daily schedule
 * per channel, repeated on every day); and the About and Feedback web pages with their download.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class ColumnsActions {
	private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final long DAY = 86400000L;

	private ColumnsActions() {
	}

	static void register() {
		StandInServer.action("getVideoCurrentEpg", p -> currentEpg(p.getInt(1)));
		StandInServer.action("getHitShow", p -> hitShows(p.getInt(0), p.optInt(1, 10)));
		StandInServer.action("getVideoEpg", p -> videoEpg(p.getInt(1), p.optJSONArray(2)));
		StandInServer.action("getShowInfo", p -> showInfo(p.getInt(0)));
		StandInServer.action("getShowPageInfo", p -> showPage(p.getInt(0), p.optInt(2, 20)));
		StandInServer.action("getAllEpgByshow", p -> showEpisodes(p.getInt(0), p.optInt(2, 100)));
		StandInServer.action("getTagPageInfo", p -> tagPage(p.getInt(0), p.optInt(3, 20)));
		StandInServer.page("/img/", (path, q, body) -> Files.readAllBytes(StandInServer.data("columns/image.png")));
		StandInServer.page("/web/about.html", (path, q, body) -> webPage("about.html", path));
		StandInServer.page("/web/advice.html", (path, q, body) -> webPage("advice.html", path));
		StandInServer.page("/web/files/", (path, q, body) -> Files.readAllBytes(StandInServer.data("columns/" + path.substring(path.lastIndexOf('/') + 1))));
	}

	static JSONArray array(String name) throws Exception {
		return new JSONArray(StandInServer.readData("columns/" + name));
	}

	static JSONObject find(JSONArray list, String key, int id) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optInt(key) == id) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	private static long midnight(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long at(long day, String hhmm) {
		String[] t = hhmm.split(":");
		return day + (Integer.parseInt(t[0]) * 60L + Integer.parseInt(t[1])) * 60000L;
	}

	/** The slots of one channel (0: every channel) on one day, in schedule order, times in seconds. */
	private static List<JSONObject> slots(int channel, long day) throws Exception {
		JSONObject schedule = new JSONObject(StandInServer.readData("columns/schedule.json"));
		JSONArray channels = array("channels.json");
		JSONArray shows = array("shows.json");
		List<JSONObject> out = new ArrayList<>();
		for (int c = 0; c < channels.length(); c++) {
			JSONObject ch = channels.getJSONObject(c);
			JSONArray plan = schedule.optJSONArray(String.valueOf(ch.getInt("videoid")));
			if (plan == null || (channel != 0 && ch.getInt("videoid") != channel)) {
				continue;
			}
			for (int i = 0; i < plan.length(); i++) {
				JSONObject s = plan.getJSONObject(i);
				JSONObject show = find(shows, "showid", s.getInt("showid"));
				JSONObject slot = new JSONObject(ch.toString());
				slot.put("showid", s.getInt("showid"));
				slot.put("showname", show == null ? "" : show.getString("showname"));
				slot.put("epgname", s.getString("epgname"));
				slot.put("starttime", at(day, s.getString("start")) / 1000);
				slot.put("endtime", at(day, s.getString("end")) / 1000);
				slot.put("record", s.getInt("record"));
				slot.put("recommended", s.getInt("recommended"));
				out.add(slot);
			}
		}
		return out;
	}

	/** Every slot from yesterday to six days ahead, by start time. */
	static List<JSONObject> week(int channel) throws Exception {
		long today = midnight(System.currentTimeMillis());
		List<JSONObject> out = new ArrayList<>();
		for (int d = -1; d < 7; d++) {
			out.addAll(slots(channel, midnight(today + d * DAY + DAY / 2)));
		}
		out.sort((a, b) -> Long.compare(a.optLong("starttime"), b.optLong("starttime")));
		return out;
	}

	private static JSONObject pick(JSONObject from, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, from.get(k));
		}
		return out;
	}

	private static JSONObject currentEpg(int channel) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		List<JSONObject> all = week(channel);
		JSONObject data = new JSONObject();
		for (int i = 0; i < all.size(); i++) {
			JSONObject s = all.get(i);
			if (s.getLong("starttime") <= now && now < s.getLong("endtime")) {
				String[] keys = { "showid", "showname", "starttime", "endtime", "epgname", "record" };
				data.put("current", pick(s, keys));
				if (i + 1 < all.size()) {
					data.put("next", pick(all.get(i + 1), keys));
				}
				break;
			}
		}
		return StandInServer.ok(data);
	}

	private static JSONArray showsOf(List<JSONObject> slots, int limit) throws Exception {
		JSONArray shows = array("shows.json");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : slots) {
			JSONObject show = find(shows, "showid", s.getInt("showid"));
			if (show != null && !found.contains(show)) {
				found.add(show);
			}
		}
		found.sort((a, b) -> Double.compare(b.optDouble("hot"), a.optDouble("hot")));
		JSONArray out = new JSONArray();
		for (int i = 0; i < found.size() && i < limit; i++) {
			out.put(pick(found.get(i), "showid", "showname", "image"));
		}
		return out;
	}

	private static JSONObject hitShows(int channel, int limit) throws Exception {
		return StandInServer.ok(showsOf(week(channel), limit));
	}

	private static JSONObject videoEpg(int channel, JSONArray wanted) throws Exception {
		long today = midnight(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
		List<String[]> days = new ArrayList<>();
		for (int i = 0; wanted != null && i < wanted.length(); i++) {
			JSONArray kv = wanted.getJSONArray(i);
			if (kv.optString(0).length() > 0) {
				days.add(new String[] { kv.optString(0), kv.optString(1) });
			}
		}
		// No dated request asks for the week from today.
		if (days.isEmpty()) {
			for (int d = 0; d < 7; d++) {
				days.add(new String[] { format.format(new Date(today + d * DAY + DAY / 2)), "" });
			}
		}
		String[] keys = { "showid", "showname", "epgname", "starttime", "endtime", "recommended", "record" };
		JSONArray out = new JSONArray();
		for (String[] kv : days) {
			long day = midnight(format.parse(kv[0]).getTime());
			JSONArray epgs = new JSONArray();
			for (JSONObject s : slots(channel, day)) {
				epgs.put(pick(s, keys));
			}
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(day);
			String version = Integer.toHexString(epgs.toString().hashCode());
			JSONObject daily = new JSONObject().put("weekday", WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1])
					.put("date", kv[0]).put("version", version);
			daily.put("epgs", version.equals(kv[1]) ? (Object) 304 : epgs);
			out.put(daily);
		}
		return StandInServer.ok(out);
	}

	private static final String[] EPISODE = { "videoid", "videoname", "cpid", "cpname", "type", "smallimg", "sversion",
			"epgname", "starttime", "endtime", "record" };

	private static JSONObject showInfo(int showId) throws Exception {
		JSONObject show = find(array("shows.json"), "showid", showId);
		if (show == null) {
			return StandInServer.error(1);
		}
		JSONObject data = pick(show, "showname", "hot", "attention", "image", "note", "description");
		JSONArray tags = array("tags.json");
		JSONObject tag = find(tags, "tagid", show.getJSONArray("tags").optInt(0));
		if (tag != null) {
			JSONArray children = new JSONArray();
			for (int i = 0; i < tags.length(); i++) {
				if (tags.getJSONObject(i).getInt("parent") == tag.getInt("tagid")) {
					children.put(pick(tags.getJSONObject(i), "tagid", "tagname"));
				}
			}
			data.put("tags", pick(tag, "tagid", "tagname").put("children", children));
		}
		// CURRENT is the latest slot of the show that has started, NEXT the first one to come.
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject s : week(0)) {
			if (s.getInt("showid") != showId) {
				continue;
			}
			if (s.getLong("starttime") <= now) {
				data.put("CURRENT", pick(s, EPISODE));
			} else if (!data.has("NEXT")) {
				data.put("NEXT", pick(s, EPISODE));
			}
		}
		return StandInServer.ok(data);
	}

	private static boolean tagged(JSONObject show, int tagId, JSONArray tags) throws Exception {
		JSONArray own = show.getJSONArray("tags");
		for (int i = 0; i < own.length(); i++) {
			JSONObject tag = find(tags, "tagid", own.getInt(i));
			if (own.getInt(i) == tagId || (tag != null && tag.getInt("parent") == tagId)) {
				return true;
			}
		}
		return false;
	}

	/** The show's related shows (sharing one of its tags) and its tags. */
	private static JSONObject showPage(int showId, int limit) throws Exception {
		JSONArray shows = array("shows.json");
		JSONArray tags = array("tags.json");
		JSONObject show = find(shows, "showid", showId);
		if (show == null) {
			return StandInServer.error(1);
		}
		JSONArray related = new JSONArray();
		JSONArray own = new JSONArray();
		for (int t = 0; t < show.getJSONArray("tags").length(); t++) {
			JSONObject tag = find(tags, "tagid", show.getJSONArray("tags").getInt(t));
			own.put(pick(tag, "tagid", "tagname"));
			int root = tag.getInt("parent") == 0 ? tag.getInt("tagid") : tag.getInt("parent");
			for (int i = 0; i < shows.length() && related.length() < limit; i++) {
				JSONObject other = shows.getJSONObject(i);
				if (other.getInt("showid") != showId && tagged(other, root, tags)) {
					related.put(pick(other, "showid", "showname", "image"));
				}
			}
		}
		return StandInServer.ok(new JSONObject().put("shows", related).put("tags", own));
	}

	private static JSONObject showEpisodes(int showId, int limit) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject s : week(0)) {
			if (s.getInt("showid") == showId && out.length() < limit) {
				out.put(pick(s, EPISODE));
			}
		}
		return StandInServer.ok(out);
	}

	/** The tag's shows, the channels airing them, and its child tags (or, for a leaf, its siblings). */
	private static JSONObject tagPage(int tagId, int limit) throws Exception {
		JSONArray shows = array("shows.json");
		JSONArray tags = array("tags.json");
		JSONObject tag = find(tags, "tagid", tagId);
		if (tag == null) {
			return StandInServer.error(1);
		}
		JSONArray found = new JSONArray();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < shows.length() && found.length() < limit; i++) {
			if (tagged(shows.getJSONObject(i), tagId, tags)) {
				found.put(pick(shows.getJSONObject(i), "showid", "showname", "image"));
				ids.add(shows.getJSONObject(i).getInt("showid"));
			}
		}
		JSONArray videos = new JSONArray();
		List<Integer> channels = new ArrayList<>();
		for (JSONObject s : slots(0, midnight(System.currentTimeMillis()))) {
			if (ids.contains(s.getInt("showid")) && !channels.contains(s.getInt("videoid"))) {
				channels.add(s.getInt("videoid"));
				videos.put(pick(s, "videoid", "videoname", "type").put("image", s.getString("smallimg")));
			}
		}
		JSONArray others = new JSONArray();
		for (int i = 0; i < tags.length(); i++) {
			JSONObject t = tags.getJSONObject(i);
			if (t.getInt("parent") == tagId) {
				others.put(pick(t, "tagid", "tagname"));
			}
		}
		for (int i = 0; others.length() == 0 && tag.getInt("parent") > 0 && i < tags.length(); i++) {
			JSONObject t = tags.getJSONObject(i);
			if (t.getInt("parent") == tag.getInt("parent") && t.getInt("tagid") != tagId) {
				others.put(pick(t, "tagid", "tagname"));
			}
		}
		return StandInServer.ok(new JSONObject().put("shows", found).put("videos", videos).put("tags", others));
	}

	/** The page with the user suffix (/userid/../username/../deviceid/..) filled into its text. */
	private static byte[] webPage(String name, String path) throws Exception {
		String page = StandInServer.readData("columns/" + name);
		String[] parts = path.split("/");
		for (int i = 0; i + 1 < parts.length; i++) {
			if (parts[i].equals("userid") || parts[i].equals("username") || parts[i].equals("deviceid")) {
				page = page.replace("{" + parts[i] + "}", parts[i + 1]);
			}
		}
		return page.getBytes(StandardCharsets.UTF_8);
	}
}
