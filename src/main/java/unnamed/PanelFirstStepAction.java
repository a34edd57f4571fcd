package unnamed;

final class PanelFirstStepAction implements LoginDialogListener
{
    final RecommendView panel;
    
    PanelFirstStepAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onConfirm() {
        // Dismisses the panel, hands the four panel callbacks to sidePanel, then selects entry 1.
        // PanelSecondStepAction does the same with entry 2.
        RecommendView.dismissPanel( this.panel );
        this.panel.sidePanel.select( this.panel.dataCallback );
        this.panel.sidePanel.select( this.panel.playCallback );
        this.panel.sidePanel.select( this.panel.downloadCallback );
        this.panel.sidePanel.select( this.panel.adapterCallback );
        this.panel.sidePanel.select( 1 );
    }
}
