/*
 * Stand-in for the social sign-in SDK's Sina account (see AccountSlot).
 */
package unnamed;

public final class SinaAccount extends AccountSlot {
	public SinaAccount() {
		super("sina_head.png");
	}
}
