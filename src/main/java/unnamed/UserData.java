/*
 * Mutable holder of per-session integers with public fields; scale and userInfo start at 1,
 * updateCount at 0.
 */
package unnamed;

/**
 * The session's settings: a forced update, which the start-up learns, and the share slider's
 * scale, one frame, since no reply of the server gives another.
 */
public final class UserData {
	/** Above 0 when the version XML makes the update compulsory. */
	public int updateCount;
	public int scale = 1;
	/** The frames a share from the slider sends: those its window (scale) shows. */
	public int userInfo = 1;
}
