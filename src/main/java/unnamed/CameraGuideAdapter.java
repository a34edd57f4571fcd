/*
 * Supplies the pages of the camera guide gallery, one inflated item for each drawable in a fixed
 * three-entry array. Every page binds its image as the background and gives the enter button the
 * same selector image. The button is shown only on the final page, where it gets a
 * GuideEnterClickListener that holds this adapter. The adapter keeps a reference to the owning
 * CameraGuideOverlay so that listener can reach the overlay.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galmevel.player.camera.R;

/**
 * Serves the three guide images. Only the last page shows the enter button.
 */
final class CameraGuideAdapter extends BaseAdapter {
    final CameraGuideOverlay guide;
    private final int[] images = new int[] { R.drawable.cameraguide1,
            R.drawable.cameraguide2, R.drawable.cameraguide3 };
    private LayoutInflater inflater;

    public CameraGuideAdapter(CameraGuideOverlay guide,Context context) {// 构造函数
        super();
        this.guide = guide;
        // The inflater comes from the given context once and is reused for every new page view.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);}

    @Override
    public final int getCount() {
        return this.images.length;
    }

     @Override
     public final Object getItem(int position) {
         // Returns the position itself, because the images need no item object.
         return position;
     }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // The item is inflated with a null parent, so layout params on the root of the item
            // layout are not taken from the gallery.
            convertView = inflater.inflate(R.layout.guide_image_item, null);
        }
        ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
        imgView.setBackgroundResource(this.images[position]);
        ImageView button = (ImageView) convertView.findViewById(R.id.enter);
        button.setImageResource(R.drawable.btn_cameraguideback_selector);
        // Reused views may carry a visible button, so visibility is set on every bind. The
        // listener is left unchanged when the button is hidden.
        if (position == this.getCount()-1) {
            button.setVisibility(View.VISIBLE);
            // getCount is 3, so only position 2 reaches this branch, and each bind of that page
            // attaches a new listener.
            button.setOnClickListener(new GuideEnterClickListener(this));
        } else {
            button.setVisibility(View.GONE);
        }

        return convertView;
    }

}
