/*
 * Immutable limits; all three fields are final and set once in the constructor.
 */
package unnamed;

/**
 * Limits of one cache directory: total bytes, age of a file in ms, and number of files.
 */
final class CacheConfig {
	final long maxSize;
	final long maxAge;
	final int maxFiles;

	CacheConfig(long maxSize, long maxAge, int maxFiles) {
		this.maxSize = maxSize;
		this.maxAge = maxAge;
		this.maxFiles = maxFiles;
	}
}
