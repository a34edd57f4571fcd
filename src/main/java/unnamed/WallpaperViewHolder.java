/*
 * Caches one grid cell's thumbnail and selection-mark views, so a reused cell needs no further
 * view lookups.
 */
package unnamed;

import android.widget.ImageView;

final class WallpaperViewHolder
{
    final WallpaperAdapter adapter;
    ImageView   thumbnail;
    ImageView   selectedMark;

    private WallpaperViewHolder(WallpaperAdapter adapter){
        super();
        this.adapter = adapter;
    }

    WallpaperViewHolder(WallpaperAdapter adapter, byte unused){
        this(adapter);
    }
}
