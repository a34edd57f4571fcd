/*
 * Builds the rows of a flow list. Each row is a horizontal LinearLayout with an optional
 * column-wide header frame, filled from the left header adapter, and an optional FlowView whose
 * columns come from the column adapters. The row count follows the header adapter, or else the
 * first column adapter. Each row's FlowView takes the main flow view's state, so every row shows
 * the same column.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import galmevel.customWidget.FlowListView;
import galmevel.customWidget.FlowView;

public final class FlowListAdapter extends BaseAdapter {
	final FlowListView flowList;
	
	private FlowListAdapter(FlowListView l) {
		flowList = l;
	}
	
	public FlowListAdapter(FlowListView l, byte b) {
		this(l);
	}

	public final int getCount() {
		if (FlowListView.getLeftHeaderAdapter(flowList) != null) {
			return FlowListView.getLeftHeaderAdapter(flowList).getCount();
		} else {
			if (FlowListView.getAdapters(flowList) != null)
				return FlowListView.getAdapters(flowList)[0].getCount();
			else
				return 0;
		}
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int pos, View convert, ViewGroup parent) {
		FlowViewHolder holder = null;
		if (convert != null) {
			holder = (FlowViewHolder) convert.getTag();
		}

		// A recycled row is reused only if its parts match the current setup: a header item view
		// exactly when a header adapter is set, and a flow view exactly when column adapters are
		// set. For example, a row built before the header adapter was removed is rebuilt.
		if ((holder == null) || ((FlowListView.getLeftHeaderAdapter(flowList) != null) && (holder.itemView == null))
				|| ((FlowListView.getLeftHeaderAdapter(flowList) == null) && (holder.itemView != null))
				|| ((FlowListView.getAdapters(flowList) != null) && (holder.flowView == null))
				|| ((FlowListView.getAdapters(flowList) == null) && (holder.flowView != null))) {
			// The discarded holder drops its views so it no longer refers to the old row.
			if (holder != null) {
				holder.flowView = null;
				holder.itemView = null;
			}
			
			holder = new FlowViewHolder((byte) 0);
			
			LinearLayout layout = new LinearLayout(flowList.getContext());
			convert = layout;
			if (FlowListView.getLeftHeaderAdapter(flowList) != null) {
				// 为标题栏添加headerView
				holder.frame = new FrameLayout(flowList.getContext());
				LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams(FlowListView.getColumnWidth(flowList), LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.frame.setOnClickListener(FlowListView.getHeaderClickListener(flowList));
				layout.addView(holder.frame, params);
			}
			
			if (FlowListView.getAdapters(flowList) != null) {
				// 为每行添加FlowView
				holder.flowView = new FlowView(flowList.getContext());
				holder.flowView.setDefaultSpacing();
				holder.flowView.disableSnapToChild();
				holder.flowView.setFlowViewListener(FlowListView.getFlowViewListener(flowList));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				layout.addView(holder.flowView, params);
			}
			layout.setTag(holder);
		}
		
		if (holder.flowView != null) {
			if (holder.flowView.getListAdapter() != null) {
				FlowRowAdapter rowAdapter = (FlowRowAdapter) holder.flowView.getListAdapter();
				// A reused row adapter is pointed at the new row only when the row changed, but it
				// is told to refresh either way.
				if (rowAdapter.row != pos) {
					rowAdapter.setRow(pos);
				}
				rowAdapter.notifyDataSetChanged();
			} else {
				FlowRowAdapter rowAdapter = new FlowRowAdapter(flowList, (byte)0);
				rowAdapter.setRow(pos);
				holder.flowView.setListAdapter(rowAdapter);
			}
			// Copying the main flow view's state makes a new or reused row show the same column as
			// the others.
			holder.flowView.setState(FlowListView.getFlowView(flowList).getState());
			// The select listener reads this row number back when this row's flow view moves.
			holder.flowView.setTag(Integer.valueOf(pos));
		}
		
		if (holder.frame != null) {
			// The tag is rebuilt on each bind, so a click on the frame reports this row's position
			// and item.
			FlowItemTag tag = new FlowItemTag(pos, FlowListView.getLeftHeaderAdapter(flowList).getItem(pos));
			holder.frame.setTag(tag);
			// The header adapter may reuse the old item view or return a new one. Only a new one
			// replaces the old one in the frame, and it is added only if it has no parent yet.
			View v = FlowListView.getLeftHeaderAdapter(flowList).getView(pos, holder.itemView, holder.frame);
			if (v != holder.itemView) {
				if (holder.itemView != null) {
					holder.frame.removeView(holder.itemView);
				}
				holder.itemView = v;
				if (holder.itemView.getParent() == null) {
					holder.frame.addView(holder.itemView);
				}
			}
		}
		return convert;
	}
}
