/*
 * Base for sources that wrap a ByteTransform, which the constructor requires to be non-null.
 * Subclasses provide an open step and a step that reads the next chunk of a given size into a
 * BitArray.
 */
package unnamed;

public abstract class MediaSource {
    
    public final ByteTransform source;
    
    public MediaSource(ByteTransform source) {
        if (source == null) {
            throw new IllegalArgumentException("Source must be non-null.");
        }
        
        this.source = source;
    }

    public abstract BinaryMatrix open() throws AppSettings;
    
    public abstract BitArray readNext(int size, BitArray out) throws AppSettings;
}
