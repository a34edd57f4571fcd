/*
 * Stand-in for the social sign-in SDK's Renren access token; expiresIn is the expiry time in ms.
 */
package unnamed;

public final class RenrenAccessToken extends AccessToken {
	public String refreshToken;
	public long expiresIn;
}
