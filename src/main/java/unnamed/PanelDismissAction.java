/*
 * Login-failure listener for the recommend panel whose onFailed does nothing.
 */
package unnamed;

final class PanelDismissAction implements OnLoginFailedListener
{
    final RecommendView panel;
    
    PanelDismissAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onFailed() {
    }
}
