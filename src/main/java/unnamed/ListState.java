package unnamed;

import java.util.ArrayList;

/**
 * The cloud records, done first, then recording, then coming. doneCount is where the recording
 * ones begin and activeCount where the coming ones begin; -1 means there is none.
 */
public final class ListState {
	public int doneCount = -1;
	public int activeCount = -1;
	public ArrayList records;
}
