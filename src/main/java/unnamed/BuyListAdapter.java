/*
 * Turns a list of LabelItem objects into rows showing a name, a price after the yuan sign and a
 * buy icon. Rows are recycled through a view holder stored as each row's tag. The icon listener is
 * attached only when a row is first inflated. Every position reports itself as disabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.List;

final class BuyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List list;

    private View.OnClickListener buttonListener;
  
    


	@Override
	public final boolean isEnabled(int position) {
		return false;
	}

	/**
	 * 只传入ListView所需的list数据
	 */
	public BuyListAdapter(Context context, List list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * Call this before the list first asks for rows, because rows that were already inflated keep
	 * the listener they were built with.
	 */
	public final void setButtonListener(View.OnClickListener listener){
		buttonListener=listener;
	}



	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BuyItemViewHolder holder;
		// A new row is inflated and its holder cached in the tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_list_item, null);
			holder = new BuyItemViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.dialog_item_name);
			holder.valueView = (TextView)convertView.findViewById(R.id.dialog_item_value);
			holder.buyView=(ImageView)convertView.findViewById(R.id.dialog_item_buy);
			if(buttonListener!=null){
				holder.buyView.setOnClickListener(buttonListener);
			}
			convertView.setTag(holder);
		}else{
			holder =(BuyItemViewHolder)convertView.getTag();
		}
		// Each element must be a LabelItem, or this cast throws ClassCastException.
		LabelItem temp=(LabelItem)list.get(position);
		holder.nameView.setText(temp.text);
		// A count of 6 shows as "￥6".
		holder.valueView.setText("￥"+temp.count);
	return convertView;
	}

}
