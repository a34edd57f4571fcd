package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views in its tag so recycled rows skip findViewById.
 */
final class ViewHolder2 {
	TextView nameView,valueView;
	ImageView buyView;
}
