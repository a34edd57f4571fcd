/*
 * Stand-in for the Sina weibo client of the social sign-in SDK (see SocialAccount).
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;

public final class SinaWeiboClient extends SocialAccount {
	SinaWeiboClient() {
		super(1);
	}

	AccountSlot newAccount() {
		return new SinaAccount();
	}

	AccessToken newToken() {
		return new SinaAccessToken();
	}

	GraphApiException error(int code, String message) {
		return new SinaException(code, message);
	}

	public void followUser(String uid) throws IOException, SinaException {
		Bundle p = new Bundle();
		p.putString("uid", uid);
		try {
			api("follow", p);
		} catch (GraphApiException e) {
			throw (SinaException) e;
		}
	}
}
