/*
 * Declares a single no-argument callback that a caller implements to run one action.
 */
package unnamed;

public interface ActionListener {
	public void execute();
}
