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
  /**
   * There are four pages; the last is where the enter button appears.
   */
  private final int[] guideImages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
  private LayoutInflater inflater;

  public GuideAdapter(GuideOverlay paramGuideOverlay, Context paramContext)
  {
        this.owner = paramGuideOverlay;
        this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  public final int getCount()
  {
    return this.guideImages.length;
  }

  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A recycled view is reused, so the enter button's visibility must be set on every call.
    if (paramView == null)
      paramView = this.inflater.inflate(R.layout.guide_image_item, null);
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.imgView);
    // The image is set as the background, not the image source.
    localImageView.setBackgroundResource(this.guideImages[paramInt]);
    ImageView enter = (ImageView) paramView.findViewById(R.id.enter);
    // 只在最后一页显示进入按钮
    if (paramInt == getCount() - 1)
    {
        enter.setVisibility(View.VISIBLE);

        // A new listener is attached each time the last page is bound.
        enter.setOnClickListener(new GuideEnterListener(this));
    } else {
        enter.setVisibility(View.GONE);
    }
    return paramView;
  }
}
