/*
 * Supplies three fixed string-resource labels to a list, one row per entry of resIds. Each row is
 * inflated from the panel's context and its label view is cached in a ChoiceViewHolder stored as
 * the row's tag, so recycled rows skip the lookup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

final class ChoiceAdapter extends BaseAdapter
{
    int[] resIds = new int[] { R.string.recommend_soft_weibo, R.string.recommend_soft_note, R.string.recommend_soft_email };
    final RecommendView panel;
    
    public ChoiceAdapter( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final int getCount() {
        return this.resIds.length;
    }
    
    @Override
    public final Object getItem( final int position ) {
        // Items are just their positions; callers get the row index back, not the label.
        return position;
    }
    
    @Override
    public final long getItemId( final int position ) {
        return position;
    }
    
    @Override
    public final View getView( final int position, View convertView, final ViewGroup parent ) {
        ChoiceViewHolder holder;
        if ( convertView == null ) {
            convertView = (RelativeLayout)LayoutInflater.from( this.panel.context ).inflate( R.layout.item_recommend_soft, (ViewGroup)null );
            holder = new ChoiceViewHolder( this, (byte)0 );
            holder.label = (TextView)convertView.findViewById( R.id.recommend_soft_way );
            convertView.setTag( holder );
        }
        else {
            holder = (ChoiceViewHolder)convertView.getTag();
        }
        // Set on every call, since a recycled row still shows the label of its previous position.
        holder.label.setText( this.resIds[position] );
        return convertView;
    }
}
