/*
 * An ExitCallback whose onExit passes its recommend view to RecommendView.removePopup, holding no
 * other state.
 */
package unnamed;

final class PanelExitAction implements ExitCallback
{
    final RecommendView panel;
    
    PanelExitAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onExit() {
        // Exiting the login popup dismisses the whole panel.
        RecommendView.removePopup( this.panel );
    }
}
