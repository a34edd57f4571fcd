/*
 * Feeds the wallpaper grid from its owner's thumbnails list, one cell per drawable id, and marks
 * the cell at selectedIndex as chosen. Cells are reused through a WallpaperViewHolder kept in each
 * view's tag, so layout lookups happen only when a cell is first inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;

final class WallpaperAdapter extends BaseAdapter
{
    final WallpaperPage owner;
    private int selectedIndex;

    private WallpaperAdapter(WallpaperPage owner){
        super();
        this.selectedIndex = 0;
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only calls the private one, which starts the
     * selection at index 0.
     */
    WallpaperAdapter(WallpaperPage owner, byte unused){
        this(owner);
    }

    @Override
    public final int getCount(){
        return this.owner.thumbnails.size();
    }

    @Override
    public final Object getItem(int position){
        return this.owner.thumbnails.get(position);
    }

    @Override
    public final long getItemId(int position){
        return ((long)position);
    }

    /**
     * Only stores the index. The grid redraws the marks after notifyDataSetChanged, which
     * WallpaperPage calls after each tap.
     */
    public final void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        WallpaperViewHolder holder;
        WallpaperViewHolder newHolder;
        // A new cell is inflated and its two image views are cached in a holder. A recycled cell
        // takes its holder back from the tag.
        if(convertView == null) {
            convertView = ((RelativeLayout)LayoutInflater.from(this.owner.context).inflate(R.layout.item_set_wallper, null));
            newHolder = new WallpaperViewHolder(this, ((byte)0));
            newHolder.thumbnail = ((ImageView)convertView.findViewById(R.id.item_grid_image));
            newHolder.selectedMark = ((ImageView)convertView.findViewById(R.id.item_grid_select));
            convertView.setTag(newHolder);
            holder = newHolder;
        }
        else {
            holder = ((WallpaperViewHolder)convertView.getTag());
        }

        // Thumbnail entries are boxed drawable resource ids. Every cell gets either the selected
        // or the unselected mark, so a reused cell never keeps a stale one.
        holder.thumbnail.setImageResource((((Integer)this.owner.thumbnails.get(position))).intValue());
        if(this.selectedIndex == position) {
            holder.selectedMark.setImageResource(R.drawable.wallselected);
        }
        else {
            holder.selectedMark.setImageResource(R.drawable.wallunselected);
        }

        return convertView;
    }
}
