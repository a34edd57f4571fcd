/*
 * Backs the recommendation gallery with the panel's shared items list of ProgramState entries.
 * Each row shows the current slot's path and the EPG description, a status-dependent action image
 * and an optional record button. Clicks are handed to listener classes that keep a reference back
 * to this adapter and so reach the panel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

final class RecommendAdapter extends BaseAdapter {
	final RecommendPanel panel;

	private RecommendAdapter(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	RecommendAdapter(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	public final int getCount() {

		// Reads panel.items on every call, so a list replaced or cleared by a background task is
		// picked up at the next notifyDataSetChanged.
		return panel.items != null ? panel.items.size() : 0;
	}

	public final Object getItem(int position) {

		return panel.items != null ? panel.items.get(position) : null;
	}

	public final long getItemId(int position) {

		return (long) position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = null;

		// A fresh holder is built on every call but discarded when a recycled view supplies its
		// own tagged holder.
		ViewHolder holder = new ViewHolder();
		ProgramState item;

		// With a null or empty list, no view is inflated and the method returns null.
		if (panel.items != null && panel.items.size() != 0) {
			item = (ProgramState) panel.items.get(position);
			if (convertView == null) {
				view = LayoutInflater.from(panel.context).inflate(
						R.layout.item_home_recommend, null);
				holder.channelImage = (ImageView) view
						.findViewById(R.id.imageview_home_channel);
				holder.upperText = (TextView) view
						.findViewById(R.id.upertext);
				holder.downText = (TextView) view
						.findViewById(R.id.downtext);
				holder.actionImage = (ImageView) view
						.findViewById(R.id.btn_item_recommend);
				holder.recordButton = (Button) view
						.findViewById(R.id.btn_record);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				if (holder != null) {
					// Clearing the texts first means a recycled row whose item has no currentSlot
					// shows blank text instead of the previous row's.
					holder.upperText.setText("");
					holder.downText.setText("");
				}
			}

			if (item != null && item.currentSlot != null) {

				// Refreshes item.status, which the branches below depend on.
				item.updateStatus();

				// The slot's size field is used as the programme start time, both for the
				// reservation lookup and for the reserve listener.
				long startTime = item.currentSlot.size;
				long endTime = item.currentSlot.lastModified;
				VideoInfo program = item.program;

				// Status 1 hides the action image; status 2 shows a play image that reloads the
				// recommendations when tapped. Any other status shows a reserve or reserved image,
				// depending on whether the database already holds a reservation for this program
				// index and start time.
				if (item.status == 1) {
					holder.upperText.setText(item.currentSlot.path);
					holder.downText.setText(item.epg.description);
					holder.actionImage.setVisibility(View.GONE);
				} else if (item.status == 2) {
					holder.upperText.setText(item.currentSlot.path);
					holder.downText.setText(item.epg.description);
					holder.actionImage
							.setImageResource(R.drawable.play_recommend_selector);
					holder.actionImage.setVisibility(View.VISIBLE);
					holder.actionImage
							.setOnClickListener(new RetryClickListener(this));
				} else {
					holder.upperText.setText(item.currentSlot.path);

					holder.downText.setText(item.epg.description);

					holder.actionImage.setVisibility(View.VISIBLE);

					if (DbOperator.getInstance().hasReserve(
							program.index, startTime))
						holder.actionImage
								.setImageResource(R.drawable.reserved_recommend);
					else
						holder.actionImage
								.setImageResource(R.drawable.reserve_recommend);
					holder.actionImage.setOnClickListener(new RecommendReserveClickListener(this,
							program, startTime, item));
					
				}

				
				// Recording is offered only for cached slots whose status is not 1.
				if (item.currentSlot.cached && item.status != 1) {
					holder.recordButton.setVisibility(View.VISIBLE);
					holder.recordButton.setOnClickListener(new RecommendRecordClickListener(this,
							item));
				} else {
					holder.recordButton.setVisibility(View.GONE);
				}

				// The channel image is loaded through the app's request queue, with loadingBitmap
				// as the placeholder while it loads.
				panel.app.getRequestQueue().display(
						0x10,
						item,
						holder.channelImage,
						1,
						panel.loadingBitmap);
			}
		}
		return view;
	}
}
