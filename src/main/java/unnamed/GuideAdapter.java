/*
 * Feeds the four guide pictures to the overlay's gallery, one per page, and adds the enter button
 * to the last page.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import galmevel.player.camera.R;

final class GuideAdapter extends BaseAdapter
{
  final GuideOverlay owner;
  private final int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
  private LayoutInflater inflater;

  public GuideAdapter(GuideOverlay owner, Context context)
  {
        this.owner = owner;
        this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
  }

  public final int getCount()
  {
    return this.guideImages.length;
  }

  public final Object getItem(int position)
  {
    // Returns the boxed position, not an image resource.
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Rows are recycled through convertView. A row is inflated, without a parent, only when none
    // is passed in.
    if (convertView == null)
      convertView = this.inflater.inflate(R.layout.guide_image_item, null);
    ImageView image = (ImageView)convertView.findViewById(R.id.imgView);
    image.setBackgroundResource(this.guideImages[position]);
    ImageView enter = (ImageView) convertView.findViewById(R.id.enter);
    // 只在最后一页显示进入按钮
    if (position == getCount() - 1)
    {
        enter.setVisibility(View.VISIBLE);

        enter.setOnClickListener(new GuideEnterListener(this));
    } else {
        // The button must be hidden explicitly, because a recycled view from the last page would
        // otherwise still show it. With four images, only position 3 shows it.
        enter.setVisibility(View.GONE);
    }
    return convertView;
  }
}
