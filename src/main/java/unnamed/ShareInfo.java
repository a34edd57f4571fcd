/*
 * Plain data holder with public fields and no logic; any field that is never assigned stays null.
 */
package unnamed;

/**
 * The texts and pictures the server gives for sharing (share) and checking in (sign) on the
 * current channel, for Sina Weibo and, with the Qq suffix, for QQ.
 */
public final class ShareInfo {
	public String shareMsg;
	public String signUrl;
	public String signText;
	public String shareMsgQq;
	public String signUrlQq;
	public String signTextQq;
}
