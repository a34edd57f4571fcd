/*
 * Builds its whole layout in code as one vertical LinearLayout (back button, logo, title, list)
 * that starts hidden. The owner adds view, fills it through update, and toggles it with show and
 * hide. channels and adapter are refilled together, so a tapped row position indexes the matching
 * VideoInfo. onItemClick shows that channel's logo and passes it to MainActivity.playChannel.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * The channels under a home gallery entry of play type 3: its title (the token), the list read
 * from its tag URL, and the logo of the one chosen, which plays on a tap. The back button runs
 * clickListener.
 */
public final class DetailPanel implements AdapterView.OnItemClickListener, View.OnClickListener {
	final MainActivity activity;
	final Context context;
	NetworkManager epgLoader;
	/**
	 * May stay null, in which case the back button does nothing.
	 */
	View.OnClickListener clickListener;
	public final LinearLayout view;
	final ImageView iconView;
	final TextView titleView;
	/**
	 * Holds each channel's logoUrl as row text, at the same positions as channels.
	 */
	final ArrayAdapter adapter;
	final ArrayList channels = new ArrayList();
	/**
	 * The last channel tapped; null until the first tap.
	 */
	VideoInfo channel;

	public DetailPanel(MainActivity activity) {
		this.activity = activity;
		this.context = activity;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(context);
		back.setText(R.string.back);
		back.setOnClickListener(this);
		view.addView(back);
		iconView = new ImageView(context);
		view.addView(iconView);
		titleView = new TextView(context);
		view.addView(titleView);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new ArrayList());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		view.addView(list);
		view.setVisibility(View.GONE);
	}

	/** A null list clears the channels (they are loading). */
	public final void update(ArrayList list, Token token) {
		// A null token clears the title.
		titleView.setText(token != null ? token.value : null);
		channels.clear();
		// Both lists are emptied together so row positions keep matching channels.
		adapter.clear();
		if (list != null) {
			channels.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				adapter.add(((VideoInfo) list.get(i)).logoUrl);
			}
		}
		adapter.notifyDataSetChanged();
	}

	public final void show() {
		view.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		view.setVisibility(View.GONE);
	}

	public final boolean isShowing() {
		return view.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
		channel = (VideoInfo) channels.get(position);
		// The placeholder is shown while the channel's logo drawable is not loaded.
		if (channel.logo != null) {
			iconView.setImageDrawable(channel.logo);
		} else {
			iconView.setImageResource(R.drawable.loading_cnl);
		}
		// Plays on every tap, even of the channel already chosen.
		activity.playChannel(channel);
	}
}
