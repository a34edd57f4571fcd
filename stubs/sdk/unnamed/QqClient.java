/*
 * Stand-in for the QQ weibo client of the social sign-in SDK (see SocialAccount).
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;

import org.json.JSONObject;

public final class QqClient extends SocialAccount {
	QqClient() {
		super(2);
	}

	AccountSlot newAccount() {
		return new QqAccount();
	}

	AccessToken newToken() {
		return new QqAccessToken();
	}

	GraphApiException error(int code, String message) {
		return new QqException(code, message);
	}

	void readToken(JSONObject reply) {
		((QqAccessToken) token).tokenSecret = reply.optString("token_secret", null);
		((QqAccessToken) token).openId = reply.optString("openid", null);
	}

	/** Answers {"data":{name:followed}}. */
	public String checkFriends(String name) throws IOException, QqException {
		return friends("checkFriends", name);
	}

	public void addFriend(String name) throws IOException, QqException {
		friends("addFriend", name);
	}

	private String friends(String call, String name) throws IOException, QqException {
		Bundle p = new Bundle();
		p.putString("name", name);
		try {
			return api(call, p).toString();
		} catch (GraphApiException e) {
			throw (QqException) e;
		}
	}
}
