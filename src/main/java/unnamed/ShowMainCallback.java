/*
 * When a panel finishes, closes the content page and then shows and refreshes the current page;
 * nothing happens while no current page is set.
 */
package unnamed;

import galmevel.player.camera.MainActivity;

public final class ShowMainCallback implements PanelCallback {
    final MainActivity activator;
    
    public ShowMainCallback(MainActivity activator) {
        this.activator = activator;
    }
    
    @Override
    public final void onFinish() {
        if (MainActivity.getCurrentPage(activator) != null) {
            activator.closeContentPage();
            MainActivity.getCurrentPage(activator).setVisible(true);
            MainActivity.getCurrentPage(activator).refresh();
        }
    }
}
