/*
 * On the UI thread, if the activity is not flagged destroyed and the panel is visible, clears the
 * panel's loading flag and shows the message as a prompt; otherwise the message is dropped and
 * loading stays set.
 */
package unnamed;

final class PanelMessagePoster implements Runnable
{
    final PanelMessageListener owner;
    final String message;
    
    PanelMessagePoster( final PanelMessageListener owner, final String message ) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public final void run() {
        if ( !this.owner.panel.activity.isDestroyedFlag() && this.owner.panel.visible ) {
            this.owner.panel.loading = false;
            CloudSync.showPrompt( this.owner.panel.context, this.message );
        }
    }
}
