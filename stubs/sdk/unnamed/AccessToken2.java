/*
 * Stand-in for the social sign-in SDK's Facebook access token; expires is the expiry time in ms.
 */
package unnamed;

public final class AccessToken2 extends AccessToken {
	public long expires;
}
