/*
 * Tab click handler. It cancels and restarts the controller's refresh timer, resets the pending
 * channel selection to position 0, and switches the controller to the clicked tab.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ClassifyClickListener implements AdapterView.OnItemClickListener {
    final AllChannelController owner;

    ClassifyClickListener(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        owner.refreshTimer.cancel();
        owner.refreshTimer.start();
        owner.pendingSelection = 0;
        owner.selectTab(position);
    }

}
