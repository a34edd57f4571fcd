package unnamed;

final class PanelRefreshAction2 implements ExitCallback
{
    final RecommendView panel;
    
    PanelRefreshAction2( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onExit() {
        // Exiting the login popup dismisses the whole panel.
        RecommendView.removePopup( this.panel );
    }
}
