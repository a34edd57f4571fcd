package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
   final HomeController controller;

   ChannelItemClickListener(HomeController controller) {
      this.controller = controller;
   }

   /**
    * The gallery position is passed straight through as the CP index.
    */
   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      this.controller.selectCp(position);
   }
}
