package unnamed;

/**
 * Describes program data for epg list
 *
 */
public final class EpgProgram extends FileInfo {
    // channel id
    public int channelId;
    // play url
    public String playUrl;
    // cid of the program
    public int programId;
    // able to record
    public boolean recordable;

}
