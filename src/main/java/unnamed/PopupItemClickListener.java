/*
 * Item click in the channel popup. For an entry whose program has an id above zero, it posts
 * message 101 with program.epg.copy() after setting that result's image to null. It also stores
 * the popup's position as the next row to select and ends the "More_Channels" report.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class PopupItemClickListener	implements AdapterView.OnItemClickListener{
	
	final AllChannelController controller;
	final ArrayList channels;
	final int position;
	
	PopupItemClickListener(final AllChannelController controller2 ,final ArrayList channels2,final int position2){
		this.controller = controller2;
		this.channels = channels2;
		this.position = position2;
	}

	@Override
	public final void onItemClick(final AdapterView  parent, final View v, final int position, final long id){
		final ProgramState program;
		
		if((program = ((ProgramState)this.channels.get( position))) != null && program.epg != null && program.epg.id > 0){
			final Topic selectedProgram=  program.epg.copy();
			selectedProgram.image = null;
			// Uses the position given at creation, not the clicked index.
			this.controller.pendingSelection = this.position;
			this.controller.postMessage( 101, selectedProgram);
			if(this.controller.reporter != null){
				this.controller.reporter.stopPlay("More_Channels");
			}
			

		}
	}
	
}
