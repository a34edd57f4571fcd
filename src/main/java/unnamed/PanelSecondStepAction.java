/*
 * Same sequence as PanelFirstStepAction: removes the popup, installs the panel's cancel, failure,
 * success and suppressor callbacks on sidePanel, and only then calls startLogin, here with 2.
 */
package unnamed;

final class PanelSecondStepAction implements QqLoginCallback
{
    final RecommendView panel;
    
    PanelSecondStepAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onLogin() {
        RecommendView.removePopup( this.panel );
        this.panel.sidePanel.setCancelListener( this.panel.dataCallback );
        this.panel.sidePanel.setFailureListener( this.panel.playCallback );
        this.panel.sidePanel.setSuccessListener( this.panel.downloadCallback );
        this.panel.sidePanel.setSuppressor( this.panel.adapterCallback );
        this.panel.sidePanel.startLogin( 2 );
    }
}
