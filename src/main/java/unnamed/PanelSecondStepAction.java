package unnamed;

final class PanelSecondStepAction implements QqLoginCallback
{
    final RecommendView panel;
    
    PanelSecondStepAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onQqLogin() {
        // Same sequence as PanelFirstStepAction.onConfirm, except that it ends by selecting entry
        // 2 instead of 1.
        RecommendView.dismissPanel( this.panel );
        this.panel.sidePanel.select( this.panel.dataCallback );
        this.panel.sidePanel.select( this.panel.playCallback );
        this.panel.sidePanel.select( this.panel.downloadCallback );
        this.panel.sidePanel.select( this.panel.adapterCallback );
        this.panel.sidePanel.select( 2 );
    }
}
