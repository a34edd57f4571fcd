/*
 * The stand-in server's actions for the mytv area (see StandInServer): each user's stored lists
 * (reservations, programmes, favourite and recent channels) under a version, and each user's cloud
 * recordings. Starts from stubs/server/data/mytv/{storage,records}.json and keeps the changes in
 * memory while it runs.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class MytvActions {
	private static final String[] LISTS = { "myReservation", "myshow", "myVideos", "recentViewed" };
	private static JSONObject storage;
	private static JSONObject records;
	private static int nextRecordId = 1000;

	private MytvActions() {
	}

	static void register() {
		try {
			storage = new JSONObject(StandInServer.readData("mytv/storage.json"));
			records = new JSONObject(StandInServer.readData("mytv/records.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		StandInServer.action("getHeadVersion", p -> StandInServer.ok(user(p.getLong(0)).optLong("version")));
		StandInServer.action("getStorage", p -> {
			JSONObject user = user(p.getLong(0));
			JSONObject data = new JSONObject();
			for (String list : LISTS) {
				data.put(list, user.optJSONArray(list) == null ? new JSONArray() : user.getJSONArray(list));
			}
			return StandInServer.ok(data);
		});
		// [uid, {the four lists}, local version]: the lists replace the stored ones.
		StandInServer.action("cloudStorage", p -> {
			JSONObject user = user(p.getLong(0));
			JSONObject lists = p.getJSONObject(1);
			for (String list : LISTS) {
				user.put(list, lists.optJSONArray(list) == null ? new JSONArray() : lists.getJSONArray(list));
			}
			long version = Math.max(user.optLong("version") + 1, p.optLong(2));
			user.put("version", version);
			return StandInServer.ok(String.valueOf(version));
		});
		// [uid, videoid, showid, start s, end s, videoname, showname, epgname]
		StandInServer.action("setRecord", p -> {
			JSONArray mine = records(p.getLong(0));
			long start = p.getLong(3), end = p.getLong(4);
			if (p.getLong(0) <= 0) {
				return StandInServer.error(103);
			}
			if (end <= System.currentTimeMillis() / 1000) {
				return StandInServer.error(105);
			}
			if (end - start > records.getLong("maxSeconds")) {
				return StandInServer.error(106);
			}
			if (mine.length() >= records.getInt("limit")) {
				return StandInServer.error(104);
			}
			int id = nextRecordId++;
			mine.put(new JSONObject().put("id", id).put("videoid", p.getInt(1)).put("showid", p.getInt(2))
					.put("starttime", start).put("endtime", end).put("videoname", p.optString(5))
					.put("showname", p.optString(6)).put("epgname", p.optString(7))
					.put("createtime", System.currentTimeMillis() / 1000));
			return StandInServer.ok(id);
		});
		// [uid, page, page size]: status 0 coming, 1 recording, 2 done, from the clock.
		StandInServer.action("showRecord", p -> {
			JSONArray mine = records(p.getLong(0));
			JSONArray out = new JSONArray();
			long now = System.currentTimeMillis() / 1000;
			int from = (p.optInt(1, 1) - 1) * p.optInt(2, 10);
			for (int i = from; i < mine.length() && out.length() < p.optInt(2, 10); i++) {
				JSONObject rec = new JSONObject(mine.getJSONObject(i).toString());
				int status = now < rec.getLong("starttime") ? 0 : now < rec.getLong("endtime") ? 1 : 2;
				rec.put("status", status);
				if (status == 2) {
					rec.put("recordlong", rec.getLong("endtime") - rec.getLong("starttime"));
				}
				out.put(rec);
			}
			return StandInServer.ok(out);
		});
		// [app id, record id]: the address of a done recording.
		StandInServer.action("getRecord", p -> {
			for (java.util.Iterator<String> it = records.keys(); it.hasNext();) {
				JSONArray mine = records.optJSONArray(it.next());
				for (int i = 0; mine != null && i < mine.length(); i++) {
					JSONObject rec = mine.getJSONObject(i);
					if (rec.getInt("id") == p.getInt(1) && rec.getLong("endtime") <= System.currentTimeMillis() / 1000) {
						return StandInServer.ok("http://127.0.0.1/mytv/record_" + rec.getInt("id") + ".mp4");
					}
				}
			}
			return StandInServer.error(105);
		});
		// [uid, [record ids]]
		StandInServer.action("deleteRecord", p -> {
			JSONArray mine = records(p.getLong(0));
			JSONArray ids = p.optJSONArray(1) == null ? new JSONArray() : p.getJSONArray(1);
			for (int i = 0; i < ids.length(); i++) {
				for (int j = mine.length() - 1; j >= 0; j--) {
					if (mine.getJSONObject(j).getInt("id") == ids.getInt(i)) {
						mine.remove(j);
					}
				}
			}
			return StandInServer.ok(1);
		});
	}

	private static synchronized JSONObject user(long uid) throws Exception {
		if (!storage.has(String.valueOf(uid))) {
			storage.put(String.valueOf(uid), new JSONObject().put("version", 0));
		}
		return storage.getJSONObject(String.valueOf(uid));
	}

	private static synchronized JSONArray records(long uid) throws Exception {
		if (!records.has(String.valueOf(uid))) {
			records.put(String.valueOf(uid), new JSONArray());
		}
		return records.getJSONArray(String.valueOf(uid));
	}
}
