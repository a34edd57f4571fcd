package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists channels as two-column rows: channel name and, when known, the programme now on air.
 */
final class ChannelListAdapter extends BaseAdapter {
    private ArrayList items;
    final VideoPlayerView controller;

    private ChannelListAdapter(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    ChannelListAdapter(VideoPlayerView videoPlayerView, byte b) {
        this(videoPlayerView);
    }

    public final void setItems(ArrayList arrayList) {
        items = arrayList;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final int getCount() {
        // A null list is treated as empty, so the list view shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    public final long getItemId(int i) {
        // Unlike getItem, this assumes the list is set; the channel index is used as the row id.
        return (long) ((VideoInfo) items.get(i)).index;
    }

    public final boolean isEnabled(int i) {
        // Channels with playType 11 are shown but cannot be selected.
        return items != null && ((VideoInfo) items.get(i)).playType == 11 ? false : super.isEnabled(i);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout;
        TextView textView;
        TextView textView2;
        if (view == null) {
            linearLayout = new LinearLayout(controller.context);
            linearLayout.setOrientation(0);
            linearLayout.setBackgroundResource(R.drawable.background_videolist);
            textView = new TextView(controller.context);
            // Fixed ids 1 and 2 let a recycled row find its two text views again.
            textView.setId(1);
            linearLayout.addView(textView);
            textView2 = new TextView(controller.context);
            textView2.setId(2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            // Ten dp of space before the programme text, converted to pixels for this screen.
            layoutParams.setMargins((int) TypedValue.applyDimension(1, 10.0f, controller.context.getResources().getDisplayMetrics()), 0, 0, 0);
            linearLayout.addView(textView2, layoutParams);
        } else {
            linearLayout = (LinearLayout) view;
            textView = (TextView) linearLayout.findViewById(1);
            textView2 = (TextView) linearLayout.findViewById(2);
        }
        if (items != null) {
            if (((VideoInfo) items.get(i)).playType == 11) {
                // Disabled rows are drawn grey; enabled ones white, which must be set each time
                // because rows are recycled.
                textView.setTextColor(-7829368);
                textView2.setTextColor(-7829368);
            } else {
                textView.setTextColor(-1);
                textView2.setTextColor(-1);
            }
            textView.setText(((VideoInfo) items.get(i)).logoUrl);
            // Cleared first so a recycled row never shows the previous channel's programme.
            textView2.setText("");
            if (controller.epgJson != null) {
                FileInfo parseEpgItem = UserUtils.parseEpgItem(((VideoInfo) items.get(i)).index, 1, (JSONObject) controller.epgJson.get());
                if (parseEpgItem != null && parseEpgItem.path != null && parseEpgItem.path.length() > 0) {
                    // Shows the current programme only when its title is non-empty.
                    textView2.setText(controller.context.getString(R.string.playing) + ":" + parseEpgItem.path);
                }
            }
        }
        return linearLayout;
    }
}
