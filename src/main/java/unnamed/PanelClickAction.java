/*
 * Login-cancel listener for the recommend panel whose onCancel does nothing.
 */
package unnamed;

final class PanelClickAction implements OnLoginCancelListener
{
    final RecommendView panel;
    
    PanelClickAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onCancel() {
    }
}
