/*
 * Stand-in for the social sign-in SDK's manager (Sina weibo, QQ weibo, Renren, Facebook), which
 * cannot be had here. It holds one client per platform: 1 Sina, 2 QQ, 3 Renren, 4 Facebook.
 */
package unnamed;

public final class ApiManager {
	private static ApiManager instance;
	private final SocialAccount[] clients = { null, new SinaWeiboClient(), new QqClient(), new RenrenClient(), new FacebookClient() };

	private ApiManager() {
	}

	public static synchronized ApiManager getInstance() {
		if (instance == null)
			instance = new ApiManager();
		return instance;
	}

	/** The client of a platform, 1 to 4. */
	public SocialAccount getAccount(int platform) {
		return clients[platform];
	}

	/** Drops the clients; the next getInstance starts with signed-out ones. */
	public void release() {
		synchronized (ApiManager.class) {
			instance = null;
		}
	}
}
