package unnamed;

/** What the start-up learns for the session: a forced update, the share slider's scale. */
public final class UserData {
	/** Above 0 when the version XML makes the update compulsory. */
	public int updateCount;
	public int scale = 1;
	/** The frames a share from the slider sends: those its window (scale) shows. */
	public int userInfo = 1;
}
