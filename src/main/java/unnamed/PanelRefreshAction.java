/*
 * After a successful login, goes straight on to RecommendView.shareRecommend for the panel.
 */
package unnamed;

final class PanelRefreshAction implements OnLoginSucceededListener
{
    final RecommendView panel;
    
    PanelRefreshAction( final RecommendView panel ) {
        this.panel = panel;
    }
    
    @Override
    public final void onSucceeded() {
        RecommendView.shareRecommend( this.panel );
    }
}
