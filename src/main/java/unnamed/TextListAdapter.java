/*
 * Adapter over the owning controller's headerLabels array. It builds one styled TextView per row
 * and reuses recycled ones, and a null label is shown as empty text.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import galmevel.player.camera.R;

final class TextListAdapter extends BaseAdapter {
    final AllChannelController owner;
    private TextListAdapter(AllChannelController controller) {
        owner = controller;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code access to the private
     * one.
     */
    TextListAdapter(AllChannelController controller, byte unused) {
        this(controller);
    }

    @Override   
    public final int getCount() {
        // The count is read from the array each time, so headerLabels must be non-null whenever
        // the list asks for it.
        return this.owner.headerLabels.length;
    }

    @Override
    public final Object getItem(int position) {
        return (this.owner.headerLabels[position]!=null?this.owner.headerLabels[position]:"");
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // Styling is applied only when a view is created; a recycled view already has it and only
        // receives new text.
        if (convertView==null) {
            textView = new TextView(this.owner.context);
            textView.setBackgroundResource(R.drawable.allchannel_topright);
            textView.setTextSize(18.f);
            // Opaque grey written as ARGB, with 0xff as the alpha byte.
            textView.setTextColor(0xff585858);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText((String) getItem(position));
        return convertView;
    }
}
