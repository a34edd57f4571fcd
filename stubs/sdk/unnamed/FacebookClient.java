/*
 * Stand-in for the Facebook client of the social sign-in SDK (see SocialAccount).
 */
package unnamed;

import org.json.JSONObject;

public final class FacebookClient extends SocialAccount {
	FacebookClient() {
		super(4);
	}

	AccountSlot newAccount() {
		return new FacebookAccount();
	}

	AccessToken newToken() {
		return new AccessToken2();
	}

	void readToken(JSONObject reply) {
		((AccessToken2) token).expires = System.currentTimeMillis() + reply.optLong("expires_in") * 1000;
	}
}
