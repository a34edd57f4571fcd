/*
 * Reserve icon handler for an upcoming episode row in ColumnEpgAdapter. The reserved flag is
 * captured when the row is drawn. When false, the handler adds a reservation wrapped in a TimedRef
 * with the current time; when true, it cancels by program index and currentSlot.size. Each path
 * shows a toast and then refreshes the adapter.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import galmevel.fragments.ColumnEpgFragment;
import galmevel.player.camera.R;

final class ReserveToggleListener implements View.OnClickListener {
	final boolean reserved;
	final ColumnEpgAdapter adapter;
	final ProgramState item;
	public final void onClick(View view) {
		if (!reserved) {
			TimedRef timedRef = new TimedRef();
			timedRef.time = System.currentTimeMillis();
			timedRef.ref = item;
			ReserveManager reserveManager = ColumnEpgFragment.getApp(adapter.fragment).getReserveManager();
			ColumnEpgFragment.getMainActivity(adapter.fragment);
			reserveManager.addReserve(timedRef);
			ToastUtil.makeToast(adapter.context, R.string.addpre_sucess,Toast.LENGTH_SHORT).show();
			 
		} else {
			ColumnEpgFragment.getApp(adapter.fragment).getReserveManager().cancelReserve(item.program.index, item.currentSlot.size);
			ToastUtil.makeToast(adapter.context, R.string.delpre_sucess,Toast.LENGTH_SHORT).show();
		}
		// The refresh redraws the row, which queries the database again and builds a new listener
		// with the updated flag.
		adapter.notifyDataSetChanged();
	}

	

	ReserveToggleListener(ColumnEpgAdapter adapter2, boolean flag, ProgramState item2) {
		super();
		this.adapter = adapter2;
		this.reserved = flag;
		this.item = item2;
	}
}
