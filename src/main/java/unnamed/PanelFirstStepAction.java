/*
 * On login from the popup, removes the popup, sets the panel's cancel, failure, success and
 * suppressor callbacks on sidePanel, then calls startLogin(1); PanelSecondStepAction does the same
 * with 2.
 */
package unnamed;

final class PanelFirstStepAction implements LoginDialogListener
{
    final RecommendView panel;
    
    PanelFirstStepAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onLogin() {
        RecommendView.removePopup( this.panel );
        this.panel.sidePanel.setCancelListener( this.panel.dataCallback );
        this.panel.sidePanel.setFailureListener( this.panel.playCallback );
        this.panel.sidePanel.setSuccessListener( this.panel.downloadCallback );
        this.panel.sidePanel.setSuppressor( this.panel.adapterCallback );
        this.panel.sidePanel.startLogin( 1 );
    }
}
