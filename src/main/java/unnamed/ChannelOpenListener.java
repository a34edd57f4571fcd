/*
 * Click handler that opens the channel detail screen for one program row of the column EPG list.
 * It builds a CnlDetailFragment from the row's program and pushes it through the fragment's info
 * object.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;
import galmevel.fragments.ColumnEpgFragment;

final class ChannelOpenListener implements View.OnClickListener {
	final ProgramState item;
	final ColumnEpgAdapter adapter;
	public final void onClick(View view) {
		CnlDetailFragment cnlDetailFragment = new CnlDetailFragment(ColumnEpgFragment.getInfo(adapter.fragment),
				item.program);
		ColumnEpgFragment.getInfo(adapter.fragment).pushFragment(cnlDetailFragment, null);  
	}

	
	ChannelOpenListener(ColumnEpgAdapter adapter2, ProgramState item2) {
		super();
		this.adapter = adapter2;
		this.item = item2;
	}

}
