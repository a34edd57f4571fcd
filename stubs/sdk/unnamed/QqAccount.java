/*
 * Stand-in for the social sign-in SDK's Qq account (see AccountSlot).
 */
package unnamed;

public final class QqAccount extends AccountSlot {
	public QqAccount() {
		super("qq_head.png");
	}
}
