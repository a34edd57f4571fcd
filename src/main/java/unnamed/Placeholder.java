/*
 * Adds no members, so instances behave exactly as VideoInfo.
 */
package unnamed;

public final class Placeholder extends VideoInfo {
}
