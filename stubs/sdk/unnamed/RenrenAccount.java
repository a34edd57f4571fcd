/*
 * Stand-in for the social sign-in SDK's Renren account (see AccountSlot).
 */
package unnamed;

public final class RenrenAccount extends AccountSlot {
	public RenrenAccount() {
		super("renren_head.png");
	}
}
