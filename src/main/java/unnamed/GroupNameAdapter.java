/*
 * Adapter for the group-name index, which shows each entry of the controller's letters list as a
 * plain TextView that is white, centred and sized 19.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class GroupNameAdapter extends BaseAdapter {
    final AllChannelController owner;

    private GroupNameAdapter(final AllChannelController owner) {
        this.owner = owner;
    }

    GroupNameAdapter(AllChannelController owner, byte unused) {
        this(owner);
    }

    @Override
    public int getCount() {
        // Requires letters to be non-null, since it is read without a check.
        return owner.letters.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of the list yields a null view instead of an exception.
        boolean outOfRange = position >= owner.letters.size();
        View view = null;
        if (outOfRange) {
            view = null;
        } else {
            String name = (String) owner.letters.get(position);
            if (convertView == null) {
                // Recycled views are used as TextViews, and style and text are set again on every
                // call so a reused view shows the right name.
                view = new TextView(owner.context);
            } else {
                view = convertView;
            }
            ((TextView) view).setTextSize(19.0F);
            ((TextView) view).setTextColor(Color.WHITE);
            ((TextView) view).setGravity(Gravity.CENTER);
            ((TextView) view).setText(name);
        }
        return view;
    }
}
