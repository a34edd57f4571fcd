/*
 * The stand-in server's actions for the player area (see StandInServer): the play URLs of a video
 * (trial and full) and the billing of priced ones, from stubs/server/data/player/videos.json.
 * Billing answers unpaid: every user starts with credit 0 (AccountActions keeps the credit and
 * answers getUserCredit) and no ticket, so priced videos get trial URLs. Only a test's own call
 * (AccountActions.setCredit) gives a user credit; a ticket is had only by buying with it.
 */
package stub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerActions {
	/** A ticket lasts a day from its purchase. */
	private static final long TICKET_SECONDS = 24 * 3600L;
	/** Tickets by "uid/vid": {SIGN, DURATION} with DURATION the expiry in epoch seconds. */
	private static final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();

	private PlayerActions() {
	}

	static void register() {
		// getTestUrl[uid, vid, deviceType, deviceId]
		StandInServer.action("getTestUrl", p -> urls(p.getInt(1), false));
		// getVideoUrl[uid, 0, playType, vid, deviceType, expiry, sign, deviceId]
		StandInServer.action("getVideoUrl", p -> videoUrl(p.getInt(0), p.getInt(3), p.optString(6)));
		// getVideoTickets[uid, vid, cpid, name, deviceType]
		StandInServer.action("getVideoTickets", p -> ticket(p.getInt(0), p.getInt(1)));
		// getVideoPrice[uid, vid, deviceType]
		StandInServer.action("getVideoPrice", p -> price(p.getInt(1)));
		// userBuyVideo[uid, vid, price, deviceType, priceSign, name, deviceId, playType]
		StandInServer.action("userBuyVideo", p -> buy(p.getInt(0), p.getInt(1), p.optString(4)));
	}

	/** For a test: no user holds a ticket. */
	public static void reset() {
		tickets.clear();
	}

	private static int credit(int uid) {
		return AccountActions.credits.getOrDefault(uid, 0);
	}

	private static JSONObject video(int vid) throws Exception {
		return new JSONObject(StandInServer.readData("player/videos.json")).optJSONObject(String.valueOf(vid));
	}

	private static JSONObject urls(int vid, boolean full) throws Exception {
		JSONObject v = video(vid);
		if (v == null) {
			return StandInServer.error("no such video");
		}
		JSONArray out = new JSONArray();
		JSONArray all = v.getJSONArray("URLS");
		for (int i = 0; i < all.length(); i++) {
			JSONObject u = all.getJSONObject(i);
			out.put(new JSONObject().put("URLLEVEL", String.valueOf(u.getInt("URLLEVEL"))).put("TITLE", u.getString("TITLE"))
					.put("POSITION", u.getInt("POSITION")).put("URL", u.getString(full ? "URL" : "TRIAL")));
		}
		return StandInServer.ok(new JSONObject().put("TIMEOUT", 0).put("URLS", out));
	}

	private static JSONObject videoUrl(int uid, int vid, String sign) throws Exception {
		JSONObject t = tickets.get(uid + "/" + vid);
		if (t == null || !t.getString("SIGN").equals(sign)) {
			return StandInServer.error("no ticket");
		}
		if (t.getLong("DURATION") < System.currentTimeMillis() / 1000) {
			return StandInServer.ok(new JSONObject().put("TIMEOUT", 1));
		}
		return urls(vid, true);
	}

	private static JSONObject ticket(int uid, int vid) throws Exception {
		JSONObject t = tickets.get(uid + "/" + vid);
		if (t == null || t.getLong("DURATION") < System.currentTimeMillis() / 1000) {
			return StandInServer.error("no ticket");
		}
		return StandInServer.ok(new JSONArray().put(t));
	}

	private static JSONObject price(int vid) throws Exception {
		JSONObject v = video(vid);
		if (v == null) {
			return StandInServer.error("no such video");
		}
		return StandInServer.ok(new JSONObject().put("PRICE", v.getInt("PRICE")).put("SIGN", "price-" + vid));
	}

	/** Charges the video's own price against the user's credit and issues a ticket. */
	private static synchronized JSONObject buy(int uid, int vid, String priceSign) throws Exception {
		JSONObject v = video(vid);
		if (v == null || !("price-" + vid).equals(priceSign)) {
			return StandInServer.error("bad price");
		}
		int price = v.getInt("PRICE");
		if (credit(uid) < price) {
			return StandInServer.error("credit");
		}
		AccountActions.credits.put(uid, credit(uid) - price);
		JSONObject t = new JSONObject().put("SIGN", UUID.randomUUID().toString())
				.put("DURATION", System.currentTimeMillis() / 1000 + TICKET_SECONDS);
		tickets.put(uid + "/" + vid, t);
		return StandInServer.ok(t);
	}
}
