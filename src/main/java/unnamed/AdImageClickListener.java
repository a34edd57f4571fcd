/*
 * Forwards a tap on an AdImageView to its click listener, as action code 1 with the view's current
 * ad data. Nothing happens when no listener is set.
 */
package unnamed;

import android.view.View;

import galmevel.ad.AdImageView;

public final class AdImageClickListener implements View.OnClickListener {
    final AdImageView adView;

    public AdImageClickListener(AdImageView adImageView) {
        this.adView = adImageView;
    }

    public final void onClick(View view) {
        if (adView.onAdClickedListener != null) {
            OnAdActionListener adActionListener2 = adView.onAdClickedListener;
            AdImageView adImageView = adView;
            adActionListener2.onAdAction(1, adView.adData);
        }
    }
}
