package unnamed;

import java.util.ArrayList;

/**
 * The interface which sends a {@link #onListsLoaded(ArrayList, ArrayList) callback}
 * when the requested lists have been loaded.
 */
public interface ListPairCallback {
	
	/**
	 * Called with the loaded lists.
	 */
	public void onListsLoaded(ArrayList lists1ShifttedOff, ArrayList lists234ShiffedOff);
}
