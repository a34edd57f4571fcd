/*
 * Mutable record of one home-screen entry plus assorted user and media settings, filled in field
 * by field by callers; only index, position, shortcut and hidden get explicit starting values.
 */
package unnamed;

public final class HomeConfig {
	public static final int HOME_SHORTCUT_NONE = -1;
    public static final int HOME_SHORTCUT_MY_CHANNEL = 1;
    public static final int HOME_SHORTCUT_PROGRAMME = 2;
    public static final int HOME_SHORTCUT_RESERVATION = 3;

    public static final int PACKAGE_CNTV_NEEDED_VERSION_CODE = 3;
	
    public int index;
    public String imageUrl;
    public String logoUrl;
    public String name;
    public String description;
    public String pageUrl;
    public Batch epg;
    public String tag;
    public int type;
    public int position;
    
	public int shortcut;
	public boolean hidden;
	public String version;
	public boolean inCall;
	public String primary;
	public String secondary;
	public int pendingCount;
	public int uid;
	public String username;
	public int credit;
	public String programUrl;
	public String adAudioImageUrl;
	public String adVideoImageUrl;
	public int marketId;
	public int volume;
	public int mobile;

	public HomeConfig() {
        // -1 marks index and position as unassigned; shortcut starts at 0, which is none of the
        // HOME_SHORTCUT constants.
        this.index = -1;
        this.position = -1;
        this.shortcut = 0;
        this.hidden = false;
    }
}
