/*
 * Stand-in for the social sign-in SDK's Facebook account (see AccountSlot).
 */
package unnamed;

public final class FacebookAccount extends AccountSlot {
	public FacebookAccount() {
		super("facebook_head.png");
	}
}
