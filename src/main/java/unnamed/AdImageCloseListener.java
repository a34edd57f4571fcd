/*
 * Closes an AdImageView on tap by hiding it and then clearing its ad data. After this, reads of
 * adData on that view return null.
 */
package unnamed;

import android.view.View;

import galmevel.ad.AdImageView;

public final class AdImageCloseListener implements View.OnClickListener {
    final AdImageView adView;

    public AdImageCloseListener(AdImageView adImageView) {
        this.adView = adImageView;
    }

    public final void onClick(View view) {
        adView.hide();
        adView.adData = null;
        if (adView.onAdClosedListener != null) {
            ActivityCallback activityCallback = adView.onAdClosedListener;
            AdImageView adImageView = adView;
            AdItem adItem2 = adView.adData;
        }
    }
}
