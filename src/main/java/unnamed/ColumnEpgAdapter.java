/*
 * List adapter for a column's episode schedule, where items holds ProgramState entries. An entry
 * with no program is a date header row, and any other entry is a program row. getView inflates a
 * fresh row on each call, colours it by comparing the current time with the slot's bounds, and
 * attaches listeners for the channel icon, reserve and record buttons. Rows drawn in the playing
 * state are added to enabledPositions, which isEnabled reads so that ColumnEpgItemClickListener
 * reacts only to those rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.fragments.ColumnEpgFragment;
import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 点播列表适配器
 */
public final class ColumnEpgAdapter extends BaseAdapter {

	Context context = null;
	private ArrayList items = null;
	/**
	 * Positions rendered as currently playing. Only getView fills this set, so a row counts as
	 * enabled only after it has been drawn.
	 */
	private Set enabledPositions = new HashSet();

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0L;
	}

	/**
	 * 点播剧集列表设定
	 */
	public final View getView(int position, View view, ViewGroup viewgroup) {
		ProgramState epgItem = (ProgramState) items.get(position);
		if (epgItem == null) {
			return null;
		}
		long tm = System.currentTimeMillis();
		LayoutInflater inflater = LayoutInflater.from(context);

		// 日期标题行
		if (epgItem.program == null) {
			// The passed-in view is never reused; a new row is inflated on every call.
			view = inflater.inflate(R.layout.item_column_details, null);

			TextView textView = (TextView) view.findViewById(R.id.text_item_column_details);
			TextView textView2 = (TextView) view.findViewById(R.id.text_item_column_today);
			// The today marker appears when the header's title equals today's date in the same
			// month-day pattern that ColumnEpgLoadTask uses to group rows.
			if (DateUtils.formatWithPattern(tm, "MM'月'dd'日'").equals(epgItem.currentSlot.title)) {
				textView2.setVisibility(View.VISIBLE);
			} else {
				textView2.setVisibility(View.GONE);
			}
			textView.setText((new StringBuilder(String.valueOf(epgItem.currentSlot.url))).append(" ").append(epgItem.currentSlot.title).toString());

		} else {
			view = View.inflate(context, R.layout.item_column_details_mylist, null);
			ImageView chanelIconImg = (ImageView) ((RelativeLayout) view.findViewById(R.id.layout_minicnl))
					.findViewById(R.id.iv_channel);
			ImageView reserveImg = (ImageView) view.findViewById(R.id.image_item_column_detials_reserve);
			TextView recrodTx = (TextView) view.findViewById(R.id.item_record);
			TextView epgNameTx = (TextView) view.findViewById(R.id.text_item_column_detials_epgname);
			TextView epgTimeTx = (TextView) view.findViewById(R.id.text_item_column_detials_epgtime);
			TextView chanelNameTx = (TextView) view.findViewById(R.id.tx_channel);
			TextView playTx = (TextView) view.findViewById(R.id.text_item_column_detials_played);
			chanelNameTx.setText(epgItem.program.logoUrl);
			epgNameTx.setText(epgItem.currentSlot.path);
			epgTimeTx.setText((new StringBuilder(String.valueOf(epgItem.currentSlot.md5))).append("-").append(epgItem.currentSlot.mimeType).toString());

			// The state is chosen from the current time tm. After currentSlot.lastModified the
			// program is past, before currentSlot.size it is upcoming, and otherwise it is
			// playing. For example, with size 1000 and lastModified 2000, tm 2500 is past, tm 500
			// is upcoming and tm 1500 is playing.
			if (tm > epgItem.currentSlot.lastModified) {
				reserveImg.setVisibility(View.GONE);
				playTx.setVisibility(View.VISIBLE);
				epgNameTx.setTextColor(ColumnEpgFragment.getGrayColor(fragment));
				epgTimeTx.setTextColor(ColumnEpgFragment.getGrayColor(fragment));
				playTx.setTextColor(ColumnEpgFragment.getGrayColor(fragment));
				playTx.setText(context.getString(R.string.have_playered));

			} else if (tm < epgItem.currentSlot.size) {
				reserveImg.setVisibility(View.VISIBLE);
				playTx.setVisibility(View.GONE);
				epgNameTx.setTextColor(ColumnEpgFragment.getBlackColor(fragment));
				epgTimeTx.setTextColor(ColumnEpgFragment.getGrayColor(fragment));
				// The reservation is looked up by program index and currentSlot.size, the same
				// pair ReserveToggleListener cancels with. The result also decides whether that
				// listener adds or cancels.
				boolean b = DbOperator.getInstance().hasReserve(epgItem.program.index, epgItem.currentSlot.size);
				if (b) {
					reserveImg.setImageResource(R.drawable.reserve_selected);
				} else {
					reserveImg.setImageResource(R.drawable.reserve_black);
				}

				// The record button is offered only for upcoming slots whose cached flag is set.
				if (epgItem.currentSlot.cached) {
					recrodTx.setVisibility(View.VISIBLE);
					recrodTx.setOnClickListener(new EpgRecordClickListener(this, epgItem));
				} else {
					recrodTx.setVisibility(View.GONE);
				}

				reserveImg.setOnClickListener(new ReserveToggleListener(this, b, epgItem));

			} else {
				reserveImg.setVisibility(View.GONE);
				playTx.setVisibility(View.VISIBLE);
				epgNameTx.setTextColor(ColumnEpgFragment.getRedColor(fragment));
				epgTimeTx.setTextColor(ColumnEpgFragment.getRedColor(fragment));
				playTx.setTextColor(ColumnEpgFragment.getRedColor(fragment));
				playTx.setText(context.getString(R.string.playing));
				// Only this branch makes the position clickable through isEnabled.
				enabledPositions.add(position);
			}

			if (epgItem.program != null) {
				// When the program lacks a category, the column list is fetched through the app
				// with the fragment's load listener and stored on the fragment. The list is then
				// searched by index, and the first match supplies the category.
				if (epgItem.program.category == null) {  // 需要请求补充数据
					ColumnEpgFragment.setColumnList(fragment, ColumnEpgFragment.getApp(fragment).loadListData(ColumnEpgFragment.getLoadListener(fragment)));
  
					if (ColumnEpgFragment.getColumnList(fragment) != null) {
						Iterator iterator = ColumnEpgFragment.getColumnList(fragment).iterator();
						do {
							if (!iterator.hasNext()) {
								break;
							}
							VideoInfo channel = (VideoInfo) iterator.next();
							if (epgItem.program.index == channel.index) {
								epgItem.program.category = channel.category;
								break;
							}
						} while (true);
					}
				}
				
				// 加载频道图标
				if (epgItem.program.category != null) { 
					// No icon request is made while the category is still null.
					ColumnEpgFragment.getApp(fragment).getRequestQueue().display(15, epgItem.program, chanelIconImg, 0,
							ColumnEpgFragment.getDefaultBitmap(fragment));
				}
				
				// 设定点击监听
				chanelIconImg.setOnClickListener(new ChannelOpenListener(this, epgItem));
			}
		}

		return view;
	}

	/**
	 * True only for positions added in the playing branch of getView.
	 */
	public final boolean isEnabled(int position) {
		return enabledPositions.contains(position);
	}

	
	/**
	 * The items list is kept by reference, not copied.
	 */
	public ColumnEpgAdapter(ColumnEpgFragment fragment, Context context, ArrayList items) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	final ColumnEpgFragment fragment;

}
