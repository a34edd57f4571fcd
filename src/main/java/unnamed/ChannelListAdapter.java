package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for favourite channels. checkedItems holds the rows marked for deletion and is emptied
 * each time new items are set.
 */
final class ChannelListAdapter extends BaseAdapter {
	private ArrayList items;
	final MyTvPanel owner;
	ArrayList checkedItems = new ArrayList();

	public ChannelListAdapter(MyTvPanel owner) {
		this.owner = owner;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		if (this.checkedItems != null) {
			this.checkedItems.clear();
		}
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Positions past the end return null instead of throwing an exception.
		return (items != null && items.size() > position) ? items.get(position) : null;
	}

	public final void deleteChecked() {
		if (this.checkedItems != null) {
			for (int i = 0; i < this.checkedItems.size(); i++) {
				// Favourites are removed through the account session. The list itself refreshes
				// only when the panel calls show() afterwards.
				AccountSession.getInstance().removeFavorite((ChannelItem) this.checkedItems.get(i));
			}

			this.checkedItems.clear();
		}
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View hand, ViewGroup viewGroup) {
		ChannelViewHolder holder;
		// Assumes items is not null. getCount() returns 0 in that case, so the list never asks for
		// a row.
		ChannelItem item = (ChannelItem) items.get(index);

		if (hand == null) {
			hand = LayoutInflater.from(this.owner.context).inflate(R.layout.item_my_tv_channel_list, null);

			holder = new ChannelViewHolder(this);
			holder.titleView = (TextView) hand.findViewById(R.id.my_tv_list_item_textname);
			holder.epgCurrView = (TextView) hand.findViewById(R.id.my_tv_list_item_epg_curr);
			holder.epgNextView = (TextView) hand.findViewById(R.id.my_tv_list_item_epg_next);
			holder.cpNameView = (TextView) hand.findViewById(R.id.my_tv_list_item_cp_name);
			holder.deleteCheck = (CheckBox) hand.findViewById(R.id.my_tv_list_item_button_del);
			hand.setTag(holder);

		} else {
			holder = (ChannelViewHolder) hand.getTag();
		}

		// Checkbox states are applied again on every bind, because recycled views keep the
		// previous row's state.
		holder.titleView.setText(item.logoUrl);
		holder.cpNameView.setText(item.actors);

		if (this.checkedItems.contains(item)) {
			holder.deleteCheck.setChecked(true);

		} else {
			holder.deleteCheck.setChecked(false);
		}

		// A new click listener is attached on each bind so that a recycled checkbox refers to the
		// current item.
		holder.deleteCheck.setOnClickListener(new CheckBoxClickListener(this, item));

		// Delete checkboxes appear only in edit mode, which is signalled by the clear button being
		// visible.
		if (this.owner.clearButton.getVisibility() == View.VISIBLE) {
			holder.deleteCheck.setVisibility(View.VISIBLE);

		} else {
			holder.deleteCheck.setVisibility(View.GONE);
			holder.deleteCheck.setChecked(false);

		}

		((ImageView) hand.findViewById(R.id.my_tv_list_item_button_fav)).setVisibility(View.GONE);

		final ImageView epgButton = (ImageView) hand.findViewById(R.id.my_tv_list_item_button_epg);
		epgButton.setVisibility(View.GONE);
		epgButton.setOnClickListener(new EpgClickListener(this, item));

		// Programme details item
		final JSONObject programme = owner.epgRef != null ? (JSONObject) owner.epgRef.get() : null;
		if (programme != null) {
			boolean hasProgramme = false;

			EpgInfo currentProgramme = CloudSync.parseEpgItem(item.index, 1, (JSONObject) owner.epgRef.get());

			if (currentProgramme != null && currentProgramme.path != null) {
				holder.epgCurrView.setText("\u25B6" + currentProgramme.path);
				hasProgramme = true;

			} else {
				holder.epgCurrView.setText("");
			}

			currentProgramme = CloudSync.parseEpgItem(item.index, 2, (JSONObject) owner.epgRef.get());
			if (currentProgramme != null && currentProgramme.path != null) {
				holder.epgNextView.setText("\u25B7" + currentProgramme.path);

			} else {
				holder.epgNextView.setText("");
				// The EPG button appears only when both the current and the next programme are
				// known.
				hasProgramme = false;
			}

			if (hasProgramme) {
				epgButton.setVisibility(View.VISIBLE);

			} else {
				epgButton.setVisibility(View.GONE);
			}
		}
		return hand;
	}
}
