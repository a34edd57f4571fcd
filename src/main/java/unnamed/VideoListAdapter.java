/*
 * Renders each entry of the owning VideoListPanel's items list as a TextView showing its title.
 * The list is read through the panel on every call, so the adapter always sees the panel's current
 * list.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galmevel.player.camera.R;

/**
 * Adapter that reads the panel's shared items list; every entry must be a VideoInfo.
 */
final class VideoListAdapter extends BaseAdapter { //轮播Adapter
    final VideoListPanel panel;

    private VideoListAdapter(VideoListPanel panel) {
        this.panel = panel;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code access to the private
     * one.
     */
    VideoListAdapter(VideoListPanel panel, byte unused) {
        this(panel);
    }

    @Override
    public final int getCount() {
        return this.panel.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.panel.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so rows are never
        // recycled.
        TextView textView = new TextView(this.panel.context);
        textView.setText(((VideoInfo) this.panel.items.get(position)).title);
        textView.setBackgroundResource(R.drawable.background_videolist);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
