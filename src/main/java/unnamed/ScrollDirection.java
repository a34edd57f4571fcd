/*
 * Declares two horizontal scroll directions, LEFT and RIGHT, with no fields or methods.
 */
package unnamed;

public enum ScrollDirection {

	LEFT,

	RIGHT;
}
