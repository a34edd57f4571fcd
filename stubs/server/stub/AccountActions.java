/*
 * The stand-in server's actions and pages for the account area (see StandInServer): own users
 * (register, login, credit), the weibo user info, share texts, share images, micro-video cuts and
 * posts; and the pages of the social sign-in stand-in under /oauth (login form, token, API calls,
 * avatars).
 * Starts from stubs/server/data/account and keeps the changes in memory while it runs. A user's
 * credit is 0 unless a test sets it with setCredit.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountActions {
	private static JSONObject users;
	private static JSONObject weibo;
	private static JSONObject weiboInfo;
	/** Read and charged by PlayerActions when a video is bought. */
	static final Map<Integer, Integer> credits = new ConcurrentHashMap<>();
	/** Sign-in codes and access tokens, each to {platform, uid}. */
	private static final Map<String, String[]> codes = new ConcurrentHashMap<>();
	private static final Map<String, String[]> tokens = new ConcurrentHashMap<>();
	/** "platform/uid/target" of each follow. */
	private static final Set<String> follows = ConcurrentHashMap.newKeySet();
	/** What the app sent: weibo posts and addPost calls, for the tests. */
	public static final List<JSONObject> weiboPosts = new ArrayList<>();
	public static final List<JSONArray> addPosts = new ArrayList<>();
	/** The frame lists of the share images served, for the tests. */
	public static final List<JSONArray> shareFrames = new ArrayList<>();
	private static final int FRAMES = 10;
	private static final int FRAME_LEN = 5;
	private static int nextId = 1;

	private AccountActions() {
	}

	/** A test's own call: gives a user credit. */
	public static void setCredit(int uid, int credit) {
		credits.put(uid, credit);
	}

	static void register() {
		try {
			users = new JSONObject(StandInServer.readData("account/users.json"));
			weibo = new JSONObject(StandInServer.readData("account/weibo.json"));
			weiboInfo = new JSONObject(StandInServer.readData("account/weiboinfo.json"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// [name, password, email, deviceId, deviceId]
		StandInServer.action("register", p -> {
			synchronized (users) {
				if (user(p.getString(0)) != null) {
					return StandInServer.error(101);
				}
				int uid = users.getInt("nextUid");
				users.put("nextUid", uid + 1);
				users.getJSONArray("users").put(new JSONObject().put("name", p.getString(0)).put("password", p.getString(1))
						.put("email", p.getString(2)).put("uid", uid).put("signs", new JSONArray()));
				return StandInServer.ok(new JSONObject().put("UID", uid));
			}
		});
		// [name, password, device type, deviceId, 1]
		StandInServer.action("login", p -> {
			JSONObject u = user(p.getString(0));
			if (u == null || !u.getString("password").equals(p.getString(1))) {
				return StandInServer.error(102);
			}
			return StandInServer.ok(new JSONObject().put("UID", u.getInt("uid")).put("SIGNS", u.getJSONArray("signs")));
		});
		StandInServer.action("getUserCredit", p -> StandInServer.ok(String.valueOf(credits.getOrDefault(p.getInt(0), 0))));
		StandInServer.action("userInfo", p -> StandInServer.ok(null));
		// [cpId, vid]: the share texts of a video that has them.
		StandInServer.action("getVideoWeiboInfo", p -> weiboInfo.has(p.getString(1)) ? StandInServer.ok(weiboInfo.getJSONObject(p.getString(1)))
				: StandInServer.error(null));
		// [url, frames?]: a cut of the stream under a new id, from the first frame picked to the end of
		// the last (without frames, a cut of the server's choosing).
		StandInServer.action("cutVideo", p -> {
			int id = nextId++;
			JSONArray f = p.optJSONArray(1);
			String cut = f == null || f.length() == 0 ? "#micro" + id : "#t=" + f.getLong(0) + "," + (f.getLong(f.length() - 1) + FRAME_LEN);
			return StandInServer.ok(new JSONObject().put("MICRO_VIDEO_ID", String.valueOf(id)).put("MICRO_VIDEO_URL", p.getString(0) + cut));
		});
		// A stream's share image: the strip of its last frames, then the player's trailer (info JSON
		// with the frames' stream times in seconds, '#', the info's length in 8 digits).
		StandInServer.page("/shareimage", (path, q, body) -> {
			JSONArray list = new JSONArray();
			long last = System.currentTimeMillis() / 1000 / FRAME_LEN * FRAME_LEN;
			for (int i = FRAMES - 1; i >= 0; i--) {
				list.put(last - i * FRAME_LEN);
			}
			shareFrames.add(list);
			byte[] info = ("\n" + new JSONObject().put("imageCount", FRAMES).put("imageLen", FRAME_LEN).put("imageList", list)).getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(Files.readAllBytes(StandInServer.data("account/frames.png")));
			out.write(info);
			out.write(String.format("#%08d", info.length + 8).getBytes(StandardCharsets.UTF_8));
			return out.toByteArray();
		});
		StandInServer.action("addPost", p -> {
			addPosts.add(p);
			return StandInServer.ok(String.valueOf(nextId++));
		});
		StandInServer.page("/oauth", AccountActions::oauth);
	}

	private static JSONObject user(String name) throws Exception {
		JSONArray list = users.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("name").equals(name)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject weiboUser(String platform, String field, String value) throws Exception {
		JSONArray list = weibo.getJSONObject(platform).getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(field).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}


	private static JSONObject fail(int code, String message) throws Exception {
		return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
	}

	private static byte[] oauth(String path, Map<String, String> q, byte[] body) throws Exception {
		String page = path.substring(path.lastIndexOf("/oauth") + 1);
		page = page.substring(page.indexOf('/') + 1);
		Map<String, String> f = StandInServer.query(new String(body, StandardCharsets.UTF_8));
		if (page.startsWith("avatar/")) {
			return Files.readAllBytes(StandInServer.data("account/avatar.png"));
		}
		if (page.equals("login")) {
			return login(body.length == 0 ? q : f).getBytes(StandardCharsets.UTF_8);
		}
		JSONObject reply;
		if (page.equals("token")) {
			String[] who = codes.remove(f.getOrDefault("code", ""));
			if (who == null) {
				reply = fail(400, "invalid code");
			} else {
				JSONObject u = weiboUser(who[0], "uid", who[1]);
				String token = UUID.randomUUID().toString();
				tokens.put(token, who);
				reply = new JSONObject().put("uid", u.getString("uid")).put("screen_name", u.getString("screen_name"))
						.put("avatar", who[2] + "avatar/" + who[0] + ".png").put("access_token", token)
						.put("token_secret", "secret-" + token).put("openid", "open-" + u.getString("uid"))
						.put("refresh_token", "refresh-" + token).put("expires_in", 86400);
			}
		} else {
			reply = api(page.substring("api/".length()), f);
		}
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The sign-in form; its answer sends the browser on to the callback with a code, or an error. */
	private static String login(Map<String, String> f) throws Exception {
		String platform = f.getOrDefault("client_id", "");
		String callback = f.getOrDefault("redirect_uri", "");
		if (!weibo.has(platform)) {
			return "<html><body>unknown client</body></html>";
		}
		if (!f.containsKey("name")) {
			return "<html><body><form method=\"post\" action=\"login\"><input type=\"hidden\" name=\"client_id\" value=\"" + platform
					+ "\"/><input type=\"hidden\" name=\"redirect_uri\" value=\"" + callback
					+ "\"/><input name=\"name\"/><input name=\"password\" type=\"password\"/><input type=\"submit\"/>"
					+ "<input type=\"submit\" name=\"deny\" value=\"deny\"/></form></body></html>";
		}
		String target;
		JSONObject u = weiboUser(platform, "name", f.get("name"));
		if (f.containsKey("deny")) {
			target = callback + "?error=access_denied";
		} else if (u == null || !u.getString("password").equals(f.get("password"))) {
			target = callback + "?error=invalid_user";
		} else {
			String code = UUID.randomUUID().toString();
			codes.put(code, new String[] { platform, u.getString("uid"), callback.substring(0, callback.lastIndexOf('/') + 1) });
			target = callback + "?code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
		}
		return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"/></head><body></body></html>";
	}

	private static JSONObject api(String call, Map<String, String> f) throws Exception {
		String[] who = tokens.get(f.getOrDefault("access_token", ""));
		String platform = f.getOrDefault("client_id", "");
		if (who == null || !who[0].equals(platform)) {
			return weibo.has(platform) ? fail(weibo.getJSONObject(platform).getInt("invalidToken"), "invalid token") : fail(400, "unknown client");
		}
		switch (call) {
		case "post":
			String id = String.valueOf(nextId++);
			synchronized (weiboPosts) {
				weiboPosts.add(new JSONObject().put("platform", platform).put("uid", who[1]).put("id", id)
						.put("status", f.get("status")).put("pic_name", f.containsKey("pic_name") ? f.get("pic_name") : JSONObject.NULL));
			}
			return new JSONObject().put("id", id).put("data", new JSONObject().put("id", id));
		case "follow":
			if (!follows.add(platform + "/" + who[1] + "/" + f.get("uid"))) {
				return fail(weibo.getJSONObject(platform).getInt("alreadyFollowed"), "already followed");
			}
			return new JSONObject();
		case "checkFriends":
			return new JSONObject().put("data", new JSONObject().put(f.get("name"), follows.contains(platform + "/" + who[1] + "/" + f.get("name"))));
		case "addFriend":
			follows.add(platform + "/" + who[1] + "/" + f.get("name"));
			return new JSONObject();
		default:
			return fail(400, "unknown call " + call);
		}
	}
}
