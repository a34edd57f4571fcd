/*
 * Feeds column rows to the channel detail screen. Each row inflates item_details_listview, asks
 * the app's request queue to load the Topic's image, and shows its name. setItems copies a new
 * list into items, which drives getCount, and then refreshes the fragment's gallery adapter.
 * getView reads each row from the fragment's column list at the same position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.fragments.CnlDetailFragment;
import galmevel.player.camera.R;

import java.util.ArrayList;

public final class ColumnListAdapter extends BaseAdapter
{
	/**
	 * item容器
	 */
	private ArrayList items;
	
	/**
	 * 持有详情页面的fragment
	 */
	final CnlDetailFragment fragment;
	
	/**
	 * 构造方法
	 * @param f
	 */
	private ColumnListAdapter(CnlDetailFragment f){
		fragment=f;
	}

	/**
	 * Public entry point; the byte argument is ignored and only the fragment is kept.
	 */
	public ColumnListAdapter(CnlDetailFragment f, byte ignored){
		this(f);
	}
	
	@Override
	public final int getCount()
	{
		return items == null ? 0 : items.size();
	}

	
	/**
	 * 设置条目
	 * @param newItems
	 */
	public final void setItems(ArrayList newItems)
	{
		// The list is created once and then reused, so later calls replace its contents in place;
		// a null newItems throws at addAll after the clear.
		if (items == null)
			items = new ArrayList();// 只生成一次内存占用
		items.clear();
		items.addAll(newItems);
		//数据发生改变时通知更新
		CnlDetailFragment.getGalleryAdapter(fragment).notifyDataSetChanged();
	}

	@Override
	public final Object getItem(int position)
	{
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		//获取节目单列表的指定条目
		Topic col = (Topic) CnlDetailFragment.getColumnList(fragment).get(position);
		View view;
		ImageView image;
		TextView text;
		if (convertView == null)
		{
			view = (LinearLayout) View.inflate(
					CnlDetailFragment.getMainActivity(fragment), R.layout.item_details_listview, null);
			image = (ImageView) view.findViewById(R.id.item_details_listview_image);
			text = (TextView) view.findViewById(R.id.item_details_listview_text);
		}
		else
		{
			view = convertView;
			image = (ImageView) convertView.findViewById(R.id.item_details_listview_image);
			text = (TextView) convertView.findViewById(R.id.item_details_listview_text);
		}
		text.setMaxWidth(150);
		CnlDetailFragment.getApp(fragment).getRequestQueue().display(14,
				col, image, 0, null);
		// A null name sets empty text, so a recycled row does not keep the previous entry's name.
		if (col.name != null)
		{
			text.setText(col.name);
		}
		else
		{
			text.setText("");
		}
		return view;
	}

}
