/*
 * The stand-in server's actions and pages for the channels area (see StandInServer): each CP's
 * channel list XML and a channel's sub-list (/xml/cnl_list_<cp>.xml, /xml/sub_<id>.xml), the
 * all-channel XML (/xml[12]/allchannel_<type>.xml), notices, the local-CP list, the now/next EPG of
 * every channel, the all-channel programme grid by half hour, and the recommend categories with
 * their programmes. Lists come from stubs/server/data/channels; programmes from the columns
 * area's schedule (ColumnsActions.week).
 */
package stub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class ChannelsActions {
	private static final long HALF_HOUR = 1800L;

	private ChannelsActions() {
	}

	static void register() {
		StandInServer.page("/xml/cnl_list_", (path, q, body) -> file(path));
		StandInServer.page("/xml/sub_", (path, q, body) -> file(path));
		for (String host : new String[] { "/xml/", "/xml1/", "/xml2/" }) {
			StandInServer.page(host + "allchannel_", (path, q, body) -> Files.readAllBytes(StandInServer.data("channels/allchannel.xml")));
		}
		StandInServer.action("getNoticeList", p -> StandInServer.ok(new JSONArray(StandInServer.readData("channels/notices.json"))));
		StandInServer.action("getLocalVideoList", p -> localList(p.optLong(2, -1)));
		StandInServer.action("getCurrentEpg", p -> currentEpg());
		StandInServer.action("getVideoEpgList", p -> epgList(p.optInt(1, 1)));
		StandInServer.action("getRecommandCatList", p -> categories(p.optLong(1, -1)));
		StandInServer.action("getCatVideoList", p -> catVideos(p.getInt(1), Math.max(1, p.optInt(2, 1)), p.optInt(3, 10)));
	}

	private static byte[] file(String path) throws Exception {
		Path file = StandInServer.data("channels/" + path.substring(path.lastIndexOf('/') + 1));
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	/** The local channels; 304 when the client already holds this version. */
	private static JSONObject localList(long clientVersion) throws Exception {
		JSONObject local = new JSONObject(StandInServer.readData("channels/local.json"));
		return StandInServer.ok(local.getLong("version") == clientVersion ? (Object) 304 : local);
	}

	private static JSONObject slot(JSONObject s) throws Exception {
		return new JSONObject().put("EPG_NAME", s.getString("epgname")).put("STARTTIME", s.getLong("starttime"))
				.put("ENDTIME", s.getLong("endtime"));
	}

	/** For every channel, the programme on now and the one after it. */
	private static JSONObject currentEpg() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONArray channels = ColumnsActions.array("channels.json");
		JSONObject data = new JSONObject();
		for (int c = 0; c < channels.length(); c++) {
			int id = channels.getJSONObject(c).getInt("videoid");
			List<JSONObject> all = ColumnsActions.week(id);
			for (int i = 0; i < all.size(); i++) {
				JSONObject s = all.get(i);
				if (s.getLong("starttime") <= now && now < s.getLong("endtime")) {
					JSONObject entry = new JSONObject().put("CURRENT", slot(s));
					if (i + 1 < all.size()) {
						entry.put("NEXT", slot(all.get(i + 1)));
					}
					data.put(String.valueOf(id), entry);
					break;
				}
			}
		}
		return StandInServer.ok(data);
	}

	/** The programmes of each channel in the current half hour (type 1) or the next one (type 2). */
	private static JSONObject epgList(int type) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		long start = now - now % HALF_HOUR + (type == 2 ? HALF_HOUR : 0);
		long end = start + HALF_HOUR;
		JSONArray shows = ColumnsActions.array("shows.json");
		JSONArray tags = ColumnsActions.array("tags.json");
		JSONObject list = new JSONObject();
		for (JSONObject s : ColumnsActions.week(0)) {
			if (s.getLong("starttime") < end && s.getLong("endtime") > start) {
				JSONObject show = ColumnsActions.find(shows, "showid", s.getInt("showid"));
				JSONObject tag = show == null ? null : ColumnsActions.find(tags, "tagid", show.getJSONArray("tags").optInt(0));
				JSONObject e = new JSONObject();
				for (String k : new String[] { "cpid", "cpname", "epgname", "starttime", "endtime", "record", "showid", "showname" }) {
					e.put(k, s.get(k));
				}
				e.put("tagid", tag == null ? 0 : tag.getInt("tagid")).put("tagname", tag == null ? "" : tag.getString("tagname"));
				String key = String.valueOf(s.getInt("videoid"));
				if (!list.has(key)) {
					list.put(key, new JSONArray());
				}
				list.getJSONArray(key).put(e);
			}
		}
		return StandInServer.ok(new JSONObject().put("time", start).put("currenttime", now).put("epglist", list));
	}

	private static JSONObject categories(long clientVersion) throws Exception {
		JSONObject rec = new JSONObject(StandInServer.readData("channels/recommend.json"));
		String today = new SimpleDateFormat("yy-MM-dd").format(new Date());
		JSONArray out = new JSONArray();
		JSONArray cats = rec.getJSONArray("catlist");
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			out.put(new JSONObject().put("catid", c.getInt("catid")).put("catname", c.getString("catname"))
					.put("image", c.getString("image")).put("max-age", c.getInt("max-age")).put("date", today));
		}
		return StandInServer.ok(new JSONObject().put("version", rec.getLong("version")).put("catlist", out));
	}

	/** The programmes of the category's shows that have not ended, by start time, one page. */
	private static JSONObject catVideos(int catId, int page, int size) throws Exception {
		JSONObject rec = new JSONObject(StandInServer.readData("channels/recommend.json"));
		JSONObject cat = ColumnsActions.find(rec.getJSONArray("catlist"), "catid", catId);
		if (cat == null) {
			return StandInServer.error("no category " + catId);
		}
		JSONArray wanted = cat.getJSONArray("shows");
		JSONArray shows = ColumnsActions.array("shows.json");
		long now = System.currentTimeMillis() / 1000;
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject s : ColumnsActions.week(0)) {
			for (int i = 0; i < wanted.length(); i++) {
				if (wanted.getInt(i) == s.getInt("showid") && s.getLong("endtime") > now) {
					found.add(s);
				}
			}
		}
		JSONArray videos = new JSONArray();
		for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
			JSONObject s = found.get(i);
			JSONObject show = ColumnsActions.find(shows, "showid", s.getInt("showid"));
			videos.put(new JSONObject().put("videoid", s.getInt("videoid")).put("videoname", s.getString("videoname"))
					.put("urlstatus", "1").put("urlcount", 1).put("price", 0).put("shareImageurl", "")
					.put("cpid", s.getInt("cpid")).put("cpname", s.getString("cpname")).put("loadingurl", "")
					.put("type", s.getInt("type")).put("showid", s.getInt("showid")).put("showname", s.getString("showname"))
					.put("note", show.getString("note")).put("imageurl", show.getString("image"))
					.put("epgname", s.getString("epgname")).put("starttime", s.getLong("starttime"))
					.put("endtime", s.getLong("endtime")).put("record", s.getInt("record")));
		}
		return StandInServer.ok(new JSONObject().put("version", String.valueOf(rec.getLong("version")))
				.put("more", found.size() > page * size).put("videolist", videos));
	}
}
