/*
 * Parts of one flow list row, kept in the row layout's tag: the header frame, its item view, and
 * the flow view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import galmevel.customWidget.FlowView;

public final class FlowViewHolder {
	FrameLayout frame;
	View itemView;
	FlowView flowView;
	
	private FlowViewHolder() {}

	FlowViewHolder(byte b) {
		this();
	}
}
