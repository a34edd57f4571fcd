/*
 * Builds the guide from guide_layout2: a gallery in view-pager mode backed by GuideAdapter, with a
 * touch listener on the root that consumes touches. It starts hidden. listener is called when the
 * last page's enter button is pressed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.R;

public final class GuideOverlay
{
  private Context context;
  public RelativeLayout root;
  private CustomGallery gallery;
  private GuideAdapter adapter;
  public GuideListener listener;

  public GuideOverlay(Context context)
  {
    this.context = context;
    this.root = ((RelativeLayout)View.inflate(this.context, R.layout.guide_layout2, null));
    this.gallery = ((CustomGallery)this.root.findViewById(R.id.gallery));
    this.gallery.setViewPagerModeEnabled(true);
    this.adapter = new GuideAdapter(this, this.context);
    this.gallery.setAdapter(this.adapter);
    this.root.setOnTouchListener(new GuideTouchListener(this));
    setVisible(false);
  }

  public final void setVisible(boolean visible)
  {
    if (visible)
    {
      // 0 is View.VISIBLE and 8 below is View.GONE, so the hidden overlay takes up no layout
      // space.
      this.root.setVisibility(0);
      return;
    }
    this.root.setVisibility(8);
  }
}
