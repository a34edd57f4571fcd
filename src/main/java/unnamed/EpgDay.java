package unnamed;

import java.util.ArrayList;

/**
 * describes epg data
 *
 */
public final class EpgDay {
    // if the item has data
    public boolean hasData = true;
    // a label for tab
    public String label;
    // date info of the day
    public KeyValue dateInfo;
    // list of programs
    public ArrayList programs;
}
