/*
 * Handles a tap on a home-page channel cell by one of three routes, chosen from the tapped
 * VideoInfo. A play type 3 item that has a tag opens a detail view and queues an EPG-loader
 * request for that tag. An item with a usable description is played after a screenshot of the
 * window's decor view is saved. Any other item except the last cell plays its referer directly
 * when it is an MP4 file, or else opens the referer with a VIEW intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import galmevel.player.camera.R;

final class ChannelClickListener implements AdapterView.OnItemClickListener {
   final HomeController controller;

   ChannelClickListener(HomeController controller) {
      this.controller = controller;
   }

   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      // Taps are ignored until the item list exists. The position indexes that list directly, so
      // the gallery and the list must keep the same order.
      if(this.controller.channelItems != null) {
         VideoInfo item = (VideoInfo)this.controller.channelItems.get(position);
         if(item.playType == 3) {
            if(item.tag != null && item.tag.length() > 0) {
               Token token = new Token();
               token.value = item.logoUrl;
               this.controller.showDetail(token);
               NetworkRequest request = new NetworkRequest(1, item.tag, this.controller.responseCallback);
               // clearQueues runs before enqueue, so whatever it removes cannot include the new
               // request.
               this.controller.app.getEpgLoader().clearQueues();
               this.controller.app.getEpgLoader().enqueue(request);
            } else {
               String message = this.controller.context.getString(R.string.no_data);
               CloudSync.showPrompt(this.controller.context, message);
            }
         } else if(item.description != null && item.description.length() > 0 && !item.description.equals("0")) {
            View decorView = this.controller.activity.getWindow().getDecorView();
            ScreenshotSaver.saveScreenshot(decorView, this.controller.context);
            this.controller.setProgressVisible(true);
            // Rating 2 and a 1-based priority are set on the item before it is handed to
            // playChannel. For example, the third cell (position 2) gets priority 3.
            item.rating = 2;
            item.priority = position + 1;
            this.controller.app.getEpgLoader().clearQueues();
            if(this.controller.statsTracker != null) {
               this.controller.statsTracker.stopPlay("Cp");
            }

            this.controller.activity.playChannel(item);
         } else if(position != this.controller.channelGallery.getCount() - 1 && item.referer != null && item.referer.length() > 0) {
            // Only ActivityNotFoundException is caught. When no app can handle the VIEW intent,
            // the tap does nothing.
            try {
               if(PurchaseRequester.isMp4File(item.referer)) {
                  this.controller.setProgressVisible(true);
                  VideoInfo video = new VideoInfo((byte)0);
                  video.mediaInfo.url = item.referer;
                  video.playType = 0;
                  this.controller.app.getEpgLoader().clearQueues();
                  this.controller.activity.playChannel(video);
               } else {
                  Uri uri = Uri.parse(item.referer);
                  Log.e("HomeController", "updateurl : " + item.referer);
                  Intent intent = new Intent("android.intent.action.VIEW", uri);
                  this.controller.context.startActivity(intent);
               }
            } catch (ActivityNotFoundException e) {
            }
         }
      }
   }
}
