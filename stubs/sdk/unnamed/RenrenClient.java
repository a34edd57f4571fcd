/*
 * Stand-in for the Renren client of the social sign-in SDK (see SocialAccount).
 */
package unnamed;

import org.json.JSONObject;

public final class RenrenClient extends SocialAccount {
	RenrenClient() {
		super(3);
	}

	AccountSlot newAccount() {
		return new RenrenAccount();
	}

	AccessToken newToken() {
		return new RenrenAccessToken();
	}

	void readToken(JSONObject reply) {
		((RenrenAccessToken) token).refreshToken = reply.optString("refresh_token", null);
		((RenrenAccessToken) token).expiresIn = System.currentTimeMillis() + reply.optLong("expires_in") * 1000;
	}
}
