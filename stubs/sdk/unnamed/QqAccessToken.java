/*
 * Stand-in for the social sign-in SDK's QQ weibo access token.
 */
package unnamed;

public final class QqAccessToken extends AccessToken {
	public String tokenSecret;
	public String openId;
}
