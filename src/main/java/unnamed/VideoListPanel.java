/*
 * Inflates the view_cycleplay layout and binds its ListView to a VideoListAdapter that reads this
 * panel's package-visible items list, which starts empty. Row clicks go to a
 * VideoItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import galmevel.player.camera.R;

import java.util.ArrayList;

public final class VideoListPanel extends BaseView { // 视频列表
    public View view;
    private ListView listView;
    Context context;

    /**
     * The adapter reads this list directly, so package code that fills it changes what the list
     * view shows.
     */
    ArrayList items;
    private VideoListAdapter adapter;

    public VideoListPanel(Context context) {
        super();
        this.context = context;
        this.view = LayoutInflater.from(this.context).inflate(
                R.layout.view_cycleplay, null);
        listView = (ListView) view.findViewById(R.id.listview_video);

        if (items == null) {
            items = new ArrayList();
        }

        // The adapter is created after items so that it never sees a null list.
        if (adapter == null) {
            adapter = new VideoListAdapter(this, (byte) 0);
        }
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new VideoItemClickListener(this));
    }

    @Override
    public final View getView() {
        return this.view;
    }
}
