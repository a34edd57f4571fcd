/*
 * Holds the child views of one CP cell of RecommendCpAdapter. getView can then reuse them through
 * the convert view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class CpViewHolder {
   Button backButton;
   View bgColor;
   ImageView cpImage;
   TextView cpText;
   final RecommendCpAdapter adapter;

   public CpViewHolder(RecommendCpAdapter adapter) {
      this.adapter = adapter;
   }
}
