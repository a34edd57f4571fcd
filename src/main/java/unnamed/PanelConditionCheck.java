/*
 * Suppresses when the panel has no activity; otherwise suppression follows the activity's
 * destroyed flag.
 */
package unnamed;

final class PanelConditionCheck implements OAuthSuppressor
{
    final RecommendView panel;
    
    PanelConditionCheck( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final boolean isSuppressed() {
        return ( this.panel.activity != null ) ? this.panel.activity.isDestroyedFlag() : true;
    }
}
