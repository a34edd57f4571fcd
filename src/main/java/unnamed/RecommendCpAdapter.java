/*
 * Supplies the CP gallery cells from a list of ProgrammeInfo, where each cell shows an image. The
 * CP title appears only on the selected position. The local CP entry (position 888888) uses a
 * bundled drawable. Other entries load through the FileCacheManager once one is set, and show the
 * placeholder bitmap until then. The selected cell's holder is kept weakly so callers can restyle
 * it without redrawing the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class RecommendCpAdapter extends BaseAdapter {
   private FileCacheManager imageLoader;
   /**
    * Held weakly, so a detached cell can be collected, and getSelectedHolder then returns null.
    */
   private WeakReference selectedRef;
   private Context context;
   /**
    * Starts at 0, so the first cell shows as selected until setSelectedPosition is called. A new
    * value takes effect on the next getView.
    */
   private int selectedPosition = 0;
   private Bitmap placeholder;
   private ArrayList items;


   public RecommendCpAdapter(Context context, ArrayList items) {
      this.context = context;
      this.items = items;
      // Decoded once here and shared by all cells as their loading image.
      this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.loading_cp);
   }

   /**
    * Applies getView's selected and unselected look to a holder outside getView. The back button
    * is hidden (4 is INVISIBLE) in both cases, and the title shows only when selected.
    */
   public static void updateHolder(boolean selected, CpViewHolder holder, ProgrammeInfo programme) {
      if(holder != null) {
         if(selected) {
            holder.backButton.setVisibility(4);
            holder.cpText.setVisibility(0);
            // A null or empty title leaves the previous text in place.
            if(programme != null && programme.title != null && programme.title.length() > 0) {
               holder.cpText.setText(programme.title);
            }
         } else {
            holder.cpText.setVisibility(4);
            holder.backButton.setVisibility(4);
         }
      }
   }

   public final int getCount() {
      int count;
      if(this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   public final Object getItem(int position) {
      Object item;
      if(this.items != null) {
         item = this.items.get(position);
      } else {
         item = null;
      }

      return item;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
   }

   public final void setSelectedHolder(CpViewHolder holder) {
      this.selectedRef = new WeakReference(holder);
   }

   public final CpViewHolder getSelectedHolder() {
      CpViewHolder holder;
      if(this.selectedRef != null) {
         holder = (CpViewHolder)this.selectedRef.get();
      } else {
         holder = null;
      }

      return holder;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      CpViewHolder holder;
      if(convertView == null) {
         holder = new CpViewHolder(this);
         convertView = (RelativeLayout)View.inflate(this.context, R.layout.view_recommendcp, null);
         holder.cpImage = (ImageView)convertView.findViewById(R.id.view_cp);
         holder.backButton = (Button)convertView.findViewById(R.id.view_cp_back);
         holder.cpText = (TextView)convertView.findViewById(R.id.cptext);
         holder.bgColor = convertView.findViewById(R.id.view_bg_color);
         convertView.setTag(holder);
      } else {
         holder = (CpViewHolder)convertView.getTag();
      }

      ProgrammeInfo programme = (ProgrammeInfo)this.items.get(position);
      if(programme != null && programme.position == 888888) {
         Drawable drawable = DrawableUtils.transform(this.context.getResources().getDrawable(R.drawable.local_cp_image));
         holder.cpImage.setImageDrawable(drawable);
         holder.bgColor.setVisibility(8);
      } else if(this.imageLoader != null) {
         this.imageLoader.display(1, programme, holder.cpImage, 0, this.placeholder, true);
      } else {
         holder.cpImage.setImageBitmap(this.placeholder);
         holder.bgColor.setVisibility(8);
      }

      // Each bind of the selected position replaces selectedRef, so it points to the holder drawn
      // last for that position.
      if(this.selectedPosition == position) {
         holder.backButton.setVisibility(4);
         holder.cpText.setVisibility(0);
         if(programme != null && programme.title != null && programme.title.length() > 0) {
            holder.cpText.setText(programme.title);
         }

         this.selectedRef = new WeakReference(holder);
      } else {
         holder.cpText.setVisibility(4);
         holder.backButton.setVisibility(4);
      }

      return convertView;
   }

   public final void setImageLoader(FileCacheManager imageLoader) {
      this.imageLoader = imageLoader;
   }
}
