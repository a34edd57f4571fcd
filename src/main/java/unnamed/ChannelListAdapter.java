/*
 * Binds VideoInfo channel rows in one of three forms, chosen once by the constructor used: the My
 * TV favourites list (owner set, recent false), the My TV recent list (owner set, recent true), or
 * a row built in code for the player's list (controller set). getView checks controller first and
 * recent second, so a player adapter never reads owner. setItems supplies the list and empties
 * checkedItems. The row click listeners add channels to and remove them from that set, and
 * deleteChecked or releaseChecked pass each checked channel to DbOperator and then empty it. EPG
 * text is read from the owner's or controller's weak EPG reference each time a row is bound.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for the favourite channels and, when recent, the recently watched channels of the My TV
 * page, or for the player's list of favourite channels (controller). checkedItems holds the rows
 * marked for deletion and is emptied each time new items are set.
 */
final class ChannelListAdapter extends BaseAdapter {
	/**
	 * Raw list of VideoInfo. Null is allowed and makes getCount return 0.
	 */
	private ArrayList items;
	final MyTvPanel owner;
	/**
	 * Rows carry a favourite toggle and an EPG reminder button; checked channels lose their play
	 * time.
	 */
	final boolean recent;
	final VideoPlayerView controller;
	/**
	 * Shared with CheckBoxClickListener and the recent-row listeners. Membership is tested with
	 * contains, so it follows VideoInfo's equals.
	 */
	ArrayList checkedItems = new ArrayList();

	/**
	 * Favourites mode, the same as passing recent = false.
	 */
	public ChannelListAdapter(MyTvPanel owner) {
		this(owner, false);
	}

	public ChannelListAdapter(MyTvPanel owner, boolean recent) {
		this.owner = owner;
		this.recent = recent;
		this.controller = null;
	}

	/**
	 * The byte argument is never read. It only selects this constructor for the player list, which
	 * leaves owner null and recent false.
	 */
	ChannelListAdapter(VideoPlayerView videoPlayerView, byte b) {
		this.owner = null;
		this.recent = false;
		this.controller = videoPlayerView;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
		// Checked channels belong to the old list, so a new list starts with nothing checked.
		if (this.checkedItems != null) {
			this.checkedItems.clear();
		}
	}

	public final ArrayList getItems() {
		return items;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// A position past the end returns null instead of throwing. With 3 items, position 3 gives
		// null.
		return (items != null && items.size() > position) ? items.get(position) : null;
	}

	/**
	 * Works on checkedItems, not on items. After the loop the set is emptied, so a second call
	 * does nothing.
	 */
	public final void deleteChecked() {
		if (this.checkedItems != null) {
			for (int i = 0; i < this.checkedItems.size(); i++) {
				// isChannelFav clears the channel's favourite mark. The list itself refreshes only
				// when the panel calls show() afterwards.
				DbOperator.getInstance().isChannelFav((VideoInfo) this.checkedItems.get(i));
			}

			this.checkedItems.clear();
		}
	}

	/**
	 * Counterpart of deleteChecked for the recent list, reached from the panel's clear button.
	 * Each checked channel is passed to saveChannel in the order it was checked, then the set is
	 * emptied.
	 */
	public final void releaseChecked() {
		if (checkedItems != null) {
			for (int i = 0; i < checkedItems.size(); i++) {
				DbOperator.getInstance().saveChannel((VideoInfo) checkedItems.get(i));
			}
			checkedItems.clear();
		}
	}

	/**
	 * Outside player mode the position is the id: row 4 has id 4. In player mode, if row 4 holds a
	 * channel whose index is 27, its id is 27.
	 */
	@Override
	public final long getItemId(int index) {
		// In the player's list the channel index is used as the row id.
		return controller != null ? (long) ((VideoInfo) items.get(index)).index : index;
	}

	/**
	 * The playType test runs only in player mode and only when a list is set. Favourites and
	 * recent rows always defer to BaseAdapter.
	 */
	@Override
	public final boolean isEnabled(int i) {
		// Channels with playType 11 are shown in the player's list but cannot be selected.
		return controller != null && items != null && ((VideoInfo) items.get(i)).playType == 11 ? false : super.isEnabled(i);
	}

	@Override
	public final View getView(int index, View hand, ViewGroup viewGroup) {
		// The player and recent modes return their own rows, so the code below handles the
		// favourites list only.
		if (controller != null) {
			return getPlayerView(index, hand);
		}
		if (recent) {
			return getRecentView(index, hand);
		}
		ChannelViewHolder holder;
		VideoInfo item = (VideoInfo) items.get(index);

		// A new row is inflated and its child views are cached in a holder tag once. A recycled
		// row reuses that holder, so every field below has to be set again on each bind.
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

		// The title comes from logoUrl and the provider line from actors.
		holder.titleView.setText(item.logoUrl);
		holder.cpNameView.setText(item.actors);

		// The check state is taken from checkedItems on every bind, because a recycled row still
		// shows the previous row's state.
		if (this.checkedItems.contains(item)) {
			holder.deleteCheck.setChecked(true);

		} else {
			holder.deleteCheck.setChecked(false);
		}

		// A fresh listener is attached on each bind, so a recycled checkbox toggles this row's
		// channel and not the one it showed before.
		holder.deleteCheck.setOnClickListener(new CheckBoxClickListener(this, item));

		// Delete mode is shown by clearButton being visible. Leaving it unchecks the box on
		// screen, but checkedItems keeps its entries until setItems or deleteChecked runs.
		if (this.owner.clearButton.getVisibility() == View.VISIBLE) {
			holder.deleteCheck.setVisibility(View.VISIBLE);

		} else {
			holder.deleteCheck.setVisibility(View.GONE);
			holder.deleteCheck.setChecked(false);

		}

		((ImageView) hand.findViewById(R.id.my_tv_list_item_button_fav)).setVisibility(View.GONE);

		// The EPG button starts hidden on each bind and only the block below can reveal it, so
		// rows with no EPG data never show it.
		final ImageView epgButton = (ImageView) hand.findViewById(R.id.my_tv_list_item_button_epg);
		epgButton.setVisibility(View.GONE);
		epgButton.setOnClickListener(new EpgClickListener(this, item));

		// Programme details item
		final JSONObject programme = owner.epgRef != null ? (JSONObject) owner.epgRef.get() : null;
		if (programme != null) {
			boolean hasProgramme = false;

			// Slot 1 for this channel's index is shown with the filled marker; slot 2, below, uses
			// the outline marker.
			FileInfo currentProgramme = CloudSync.parseEpgItem(item.index, 1, (JSONObject) owner.epgRef.get());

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
				// The button needs both slots. If slot 1 is found but slot 2 is missing,
				// hasProgramme goes back to false and the button stays hidden.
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

    /**
     * Uses the same layout as the favourites row, adds the favourite icon, and attaches the EPG
     * reminder listener to the EPG button.
     */
    private View getRecentView(int position, View convertView) {
        RecentChannelViewHolder holder;
        final VideoInfo channel = (VideoInfo) items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    R.layout.item_my_tv_channel_list, null);
            holder = new RecentChannelViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_textname);
            holder.currentEpgText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_epg_curr);
            holder.nextEpgText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_epg_next);
            holder.cpNameText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_cp_name);
            holder.deleteBox = (CheckBox) convertView
                    .findViewById(R.id.my_tv_list_item_button_del);
            holder.favIcon = (ImageView) convertView
                    .findViewById(R.id.my_tv_list_item_button_fav);

            convertView.setTag(holder);
        } else {
            holder = (RecentChannelViewHolder) convertView.getTag();
        }

        final ImageView bookEpgBtn = (ImageView) convertView
                .findViewById(R.id.my_tv_list_item_button_epg);

        // The favourite icon's selected state follows CloudSync.isVideoRecorded for this channel
        // on every bind.
        if (CloudSync.isVideoRecorded(channel)) {
            holder.favIcon.setSelected(true);
        } else {
            holder.favIcon.setSelected(false);
        }
        holder.favIcon.setOnClickListener(new ChannelFavoriteClickListener(this, channel));

        bookEpgBtn.setOnClickListener(new EpgRemindClickListener(this, channel));

        holder.nameText.setText(channel.logoUrl);
        holder.cpNameText.setText(channel.actors);
        if (checkedItems.contains(channel)) {
            holder.deleteBox.setChecked(true);
        } else {
            holder.deleteBox.setChecked(false);
        }
        holder.deleteBox.setOnClickListener(new ChannelCheckClickListener(this, channel));
        // Delete boxes show while the edit button is hidden. The favourites rows instead key off
        // the clear button being visible.
        if (owner.editButton.getVisibility() != View.VISIBLE) {
            holder.deleteBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBox.setVisibility(View.GONE);
            holder.deleteBox.setChecked(false);
        }

        JSONObject epgJson = null;
        if (owner.epgRef != null) {
            epgJson = (JSONObject) owner.epgRef.get();
        }
        if (epgJson != null) {
            FileInfo currentVibPlayItem = CloudSync.parseEpgItem(channel.index, 1,
                    (JSONObject) owner.epgRef.get());
            // Same rule as the favourites row: the reminder button shows only when both slot 1 and
            // slot 2 have a path.
            boolean hasEpg = false;
            if (currentVibPlayItem != null && currentVibPlayItem.path != null) {
                holder.currentEpgText.setText("▶" +currentVibPlayItem.path);
                hasEpg = true;
            } else {
                holder.currentEpgText.setText("");
                hasEpg = false;
            }
            FileInfo nextVibPlayItem = CloudSync.parseEpgItem(channel.index, 2,
                    (JSONObject) owner.epgRef.get());
            if (nextVibPlayItem != null && nextVibPlayItem.path != null) {
                holder.nextEpgText.setText("▷"+nextVibPlayItem.path);
            } else {
                holder.nextEpgText.setText("");
                hasEpg = false;
            }

            if (!hasEpg){
                // INVISIBLE keeps the button's space in the row, whereas GONE would remove it.
                bookEpgBtn.setVisibility(View.INVISIBLE);
            } else {
                bookEpgBtn.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Builds a horizontal LinearLayout with two TextViews in code. The fixed ids 1 and 2 let a
     * recycled row find them again with findViewById, without a holder.
     */
    private View getPlayerView(int i, View view) {
        LinearLayout linearLayout;
        TextView textView;
        TextView textView2;
        if (view == null) {
            linearLayout = new LinearLayout(controller.context);
            linearLayout.setOrientation(0);
            linearLayout.setBackgroundResource(R.drawable.background_videolist);
            textView = new TextView(controller.context);
            textView.setId(1);
            linearLayout.addView(textView);
            textView2 = new TextView(controller.context);
            textView2.setId(2);
            // Both parts wrap their content, and the second TextView gets a 10 dp left margin,
            // turned into pixels from the display metrics.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins((int) TypedValue.applyDimension(1, 10.0f, controller.context.getResources().getDisplayMetrics()), 0, 0, 0);
            linearLayout.addView(textView2, layoutParams);
        } else {
            linearLayout = (LinearLayout) view;
            textView = (TextView) linearLayout.findViewById(1);
            textView2 = (TextView) linearLayout.findViewById(2);
        }
        if (items != null) {
            // Rows with playType 11 get one text colour and all other rows another, in line with
            // isEnabled making them unselectable.
            if (((VideoInfo) items.get(i)).playType == 11) {
                textView.setTextColor(-7829368);
                textView2.setTextColor(-7829368);
            } else {
                textView.setTextColor(-1);
                textView2.setTextColor(-1);
            }
            textView.setText(((VideoInfo) items.get(i)).logoUrl);
            // The second line is cleared on each bind, so a recycled row does not keep the
            // previous channel's programme.
            textView2.setText("");
            if (controller.epgJson != null) {
                FileInfo parseEpgItem = CloudSync.parseEpgItem(((VideoInfo) items.get(i)).index, 1, (JSONObject) controller.epgJson.get());
                // The "playing" text is added only for a non-empty slot-1 path. An empty path
                // leaves the line blank.
                if (parseEpgItem != null && parseEpgItem.path != null && parseEpgItem.path.length() > 0) {
                    textView2.setText(controller.context.getString(R.string.playing) + ":" + parseEpgItem.path);
                }
            }
        }
        return linearLayout;
    }
}
