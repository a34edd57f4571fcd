/*
 * Stand-in for the view-flow widget's listener type that FlowIndicator extends.
 */
package unnamed;

public interface ViewSwitchListener {
}
