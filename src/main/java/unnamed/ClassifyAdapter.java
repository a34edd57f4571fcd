/*
 * Adapter for the category tabs that reads IdNamePair entries straight from the controller's tab
 * list. Each row shows the tab name and is marked selected when its position equals the index last
 * given to setSelectedIndex. Setting the index does not redraw anything, so the highlight moves
 * only on the next getView calls.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

final class ClassifyAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first tab is highlighted until another index is set.
     */
    private int selectedIndex = 0;
    final AllChannelController owner;

    private ClassifyAdapter(final AllChannelController owner) {
        super();
        this.owner = owner;
    }

    ClassifyAdapter(AllChannelController owner, byte unused) {
        this(owner);
    }

    @Override
    public int getCount() {
        if ((owner.tabs == null) || (owner.tabs.size() == 0)) {
            return 0;
        }
        return owner.tabs.size();
    }

    @Override
    public Object getItem(int position) {
        if ((owner.tabs == null) || (owner.tabs.size() == 0)) {
            return null;
        }
        return owner.tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ((owner.tabs == null)
                || (owner.tabs.size() == 0)) {
            // With no tabs, this returns null instead of a view.
            return null;
        }
        IdNamePair classify = (IdNamePair) owner.tabs.get(position);
        if (convertView == null) {
            convertView = View.inflate(owner.context,
                    R.layout.item_allchannel_classify, null);
        }
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.allchannel_classify);
        TextView textView = (TextView) convertView
                .findViewById(R.id.allchannel_classify_text);
        // A null or empty name leaves whatever text a recycled view already had.
        if ((classify != null) && (classify.name != null)
                && (classify.name.length() > 0)) {
            textView.setText(classify.name);
        }
        // Both views are set in either branch, so a recycled view never keeps an old selected
        // state.
        if (selectedIndex == position) {
            imageView.setSelected(true);
            textView.setSelected(true);
        } else {
            imageView.setSelected(false);
            textView.setSelected(false);
        }
        return convertView;
    }
}
