/*
 * Field holder for one row: two text views and a buy image view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views in its tag so recycled rows skip findViewById.
 */
final class BuyItemViewHolder {
	TextView nameView,valueView;
	ImageView buyView;
}
