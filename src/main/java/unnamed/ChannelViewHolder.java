package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the child views of one channel cell so they are not looked up again.
 */
public final class ChannelViewHolder {
   LinearLayout textBackground;
   TextView downText;
   ImageView channelImage;
   TextView priceText;
   TextView topText;
   TextView upperText;
}
