package unnamed;

import java.util.ArrayList;

/**
 * -1 in index and offset means no saved position.
 */
public final class ListState {
	public int index = -1;
	public int offset = -1;
	public ArrayList items;
}
