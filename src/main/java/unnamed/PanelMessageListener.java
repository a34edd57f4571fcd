/*
 * Receives a post result, ignores its code and, when the panel has an activity, hands the message
 * to a PanelMessagePoster on the UI thread.
 */
package unnamed;

final class PanelMessageListener implements PostResultCallback
{
    final RecommendView panel;
    
    PanelMessageListener( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onResult( final int code, final String message ) {
        if ( this.panel.activity != null ) {
            this.panel.activity.runOnUiThread( new PanelMessagePoster( this, message ) );
        }
    }
}
