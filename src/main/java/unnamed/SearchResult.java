/*
 * Serializable search result holding lists of videos, albums and lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class SearchResult implements Serializable {

	public ArrayList videos;
	public ArrayList albums;
	public ArrayList lists;

	/**release loaded images*/
	public final void releaseImages() {
		// Clears each Topic's image and each VideoInfo's logo, cover and thumbnail; the lists
		// themselves stay intact, and a null list is skipped.
		if (this.videos != null) {
			for (int h = 0; h < this.videos.size(); h++) {
				((Topic) this.videos.get(h)).image = null;
			}
		}

		if (this.albums != null) {
			for (int h = 0; h < this.albums.size(); h++) {
				((VideoInfo) this.albums.get(h)).logo = null;
				((VideoInfo) this.albums.get(h)).cover = null;
				((VideoInfo) this.albums.get(h)).thumbnail = null;
			}
		}
	}
}
