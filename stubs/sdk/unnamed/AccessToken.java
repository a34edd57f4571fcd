/*
 * Stand-in for the social sign-in SDK's access token.
 */
package unnamed;

public class AccessToken {
	public String token;
	public String uid;
}
