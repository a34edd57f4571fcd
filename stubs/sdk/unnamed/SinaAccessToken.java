/*
 * Stand-in for the social sign-in SDK's Sina weibo access token.
 */
package unnamed;

public final class SinaAccessToken extends AccessToken {
}
