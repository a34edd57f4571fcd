/*
 * Handles a tap on the loading advert's click layer. When the advert has a location URL, it
 * reports the click (only once the image has been shown) and loads any third-party click URL in
 * the background. It then opens the location through the shared action dispatcher, or in an in-app
 * browser when the dispatcher returns false. The click layer is hidden in every case.
 */
package unnamed;

import android.util.Log;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final VideoAdvertController controller;

    AdClickListener(VideoAdvertController videoAdvertController) {
        this.controller = videoAdvertController;
    }

    public final void onClick(View view) {
        // Without a non-empty location URL nothing is opened or reported, but the layer is still
        // hidden at the end.
        if (controller.advertInfo == null || controller.advertInfo.locationUrl == null || controller.advertInfo.locationUrl.length() <= 0) {
            Log.e("LoadingAdvertController", "no adver url");
        } else {
            // Seconds since shownAt, rounded up: 1500 ms gives (1500+999)/1000 = 2.499, cast to 2;
            // 1 ms gives 1; exactly 2000 ms gives 2.999, cast to 2.
            int currentTimeMillis = (int) ((((float) (System.currentTimeMillis() - controller.shownAt)) + 999.0f) / 1000.0f);
            if (controller.imageReady && controller.advertInfo != null) {
                if (!(controller.advertInfo.thirdClick == null || controller.advertInfo.thirdClick.length() <= 0)) {
                    // The browser controller is created lazily and kept on the controller, so this
                    // branch and the fallback below reuse one instance.
                    if (controller.adBrowser == null) {
                        controller.adBrowser = new VideoAdController(controller.context);
                    }
                    controller.adBrowser.loadUrlInBackground(controller.advertInfo.thirdClick);
                }
                // The click stat task receives the rounded seconds as its only argument.
                new BannerClickStatTask(controller, (byte) 0).execute(new Integer[]{Integer.valueOf(currentTimeMillis)});
            }
            // The dispatcher singleton is given the current context before dispatching.
            ActionDispatcher.getInstance().context = controller.context;
            if (!ActionDispatcher.getInstance().dispatch(new UriParams(controller.advertInfo.locationUrl))) {
                if (controller.adBrowser == null) {
                    controller.adBrowser = new VideoAdController(controller.context);
                }
                // Params are posted to the third-party API URL when one is set and params are
                // non-empty; otherwise the plain location URL is loaded.
                if (controller.advertInfo.thirdApiUrl != null && controller.advertInfo.params.length() > 0 && !controller.advertInfo.thirdApiUrl.equals("")) {
                    controller.adBrowser.postData(controller.advertInfo.thirdApiUrl, controller.advertInfo.params);
                } else {
                    controller.adBrowser.loadUrl(controller.advertInfo.locationUrl);
                }
                controller.adBrowser.show(controller.parentLayout);
                // Closing the browser is reported through a BannerCloseCallback on this
                // controller.
                controller.adBrowser.setListener(new BannerCloseCallback(controller));
            }
        }
        controller.hide();
    }
}
