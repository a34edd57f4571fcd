package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the child views of one channel cell (home page) or of one favourite channel row (My TV,
 * with its owner) so they are not looked up again.
 */
public final class ChannelViewHolder {
   LinearLayout textBackground;
   TextView downText;
   ImageView channelImage;
   TextView priceText;
   TextView topText;
   TextView upperText;
   public TextView titleView;
   public TextView epgCurrView;
   public TextView epgNextView;
   public TextView cpNameView;
   public CheckBox deleteCheck;
   final ChannelListAdapter owner;

   public ChannelViewHolder() {
      this.owner = null;
   }

   public ChannelViewHolder(ChannelListAdapter owner) {
      this.owner = owner;
   }
}
