/*
 * Adapts the controller's channel list to the home gallery. Every cell shows the channel image
 * through the request queue. A channel with a description also shows its logoUrl text plus its
 * current and next programme, taken from the controller's EPG JSON. Once the weakly held list is
 * collected, the adapter reports zero items.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

final class HomeChannelAdapter extends BaseAdapter {
   final HomeController controller;
   private Context context;
   /**
    * Held weakly, so the adapter alone does not keep the list alive. Each method re-reads the
    * reference and treats a cleared one as an empty list.
    */
   private WeakReference listRef;


   public HomeChannelAdapter(HomeController controller, Context context, WeakReference listRef) {
      this.controller = controller;
      this.context = context;
      this.listRef = listRef;
   }

   public final int getCount() {
      ArrayList list = (ArrayList)this.listRef.get();
      int count;
      if(list != null) {
         count = list.size();
      } else {
         count = 0;
      }

      return count;
   }

   /**
    * Returns null when the list is gone. position is not range-checked, so callers must stay below
    * getCount.
    */
   public final Object getItem(int position) {
      ArrayList list = (ArrayList)this.listRef.get();
      Object item;
      if(list != null) {
         item = list.get(position);
      } else {
         item = null;
      }

      return item;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ArrayList list = (ArrayList)this.listRef.get();
      VideoInfo item;
      if(list != null) {
         item = (VideoInfo)list.get(position);
      } else {
         item = null;
      }

      // A missing item is replaced by a blank VideoInfo, so the binding below needs no null
      // checks.
      if(item == null) {
         item = new VideoInfo();
      }

      ChannelViewHolder holder;
      if(convertView == null) {
         holder = new ChannelViewHolder();
         convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_channel, null);
         holder.priceText = (TextView)convertView.findViewById(R.id.textView_price);
         holder.channelImage = (ImageView)convertView.findViewById(R.id.imageview_home_channel);
         holder.topText = (TextView)convertView.findViewById(R.id.toptext);
         holder.upperText = (TextView)convertView.findViewById(R.id.upertext);
         holder.downText = (TextView)convertView.findViewById(R.id.downtext);
         holder.textBackground = (LinearLayout)convertView.findViewById(R.id.text_bg);
         convertView.setTag(holder);
      } else {
         // A recycled cell still holds the previous channel's texts, so the four text views are
         // cleared before rebinding.
         holder = (ChannelViewHolder)convertView.getTag();
         holder.priceText.setText("");
         holder.topText.setText("");
         holder.upperText.setText("");
         holder.downText.setText("");
      }

      // Play type 3 items get no text binding, only the image.
      if(item.playType != 3) {
         // Text is shown only when the description is non-empty and not "0" and the current CP id
         // is not 999999. Otherwise the price and the text background are hidden (8 is GONE).
         if(item.description != null && !item.description.equals("") && !item.description.equals("0") && this.controller.getCurrentCpId() != 999999) {
            holder.topText.setText(item.logoUrl);
            holder.textBackground.setVisibility(0);
            if(this.controller.jsonRef != null) {
               CloudSync.getInstance();
               ProgramState state = CloudSync.parseCurrentNext(item.index, (JSONObject)this.controller.jsonRef.get());
               // The current and the next slot must both have a non-empty path, or both lines stay
               // blank. For example, paths "News" and "Sport" give "▶News" and "▷Sport".
               if(state != null && state.currentSlot != null && state.currentSlot.path != null && state.currentSlot.path.length() > 0 && state.nextSlot != null && state.nextSlot.path != null && state.nextSlot.path.length() > 0) {
                  holder.upperText.setText("▶" + state.currentSlot.path);
                  holder.downText.setText("▷" + state.nextSlot.path);
               }
            }
         } else {
            holder.priceText.setVisibility(8);
            holder.textBackground.setVisibility(8);
         }
      }

      // Every call reaches this request, with the controller's loading bitmap as placeholder.
      this.controller.app.getRequestQueue().display(2, item, holder.channelImage, 1, this.controller.loadingBitmap);
      return convertView;
   }
}
