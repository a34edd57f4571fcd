/*
 * Wraps a MediaSource and opens its BinaryMatrix on first request, then returns that cached
 * matrix.
 */
package unnamed;

public final class LazyBinaryBitmap {

    public final MediaSource binarizer;
    private BinaryMatrix cachedMatrix;

    public LazyBinaryBitmap(MediaSource source) {
        if (source == null) {
            throw new IllegalArgumentException("Binarizer must be non-null.");
        }

        this.binarizer = source;
        this.cachedMatrix = null;
    }

    public final BinaryMatrix getBlackMatrix() throws AppSettings {
        if (this.cachedMatrix == null) {
            // If open throws, the cache stays null and the next call tries again.
            this.cachedMatrix = this.binarizer.open();
        }

        return this.cachedMatrix;
    }
}
