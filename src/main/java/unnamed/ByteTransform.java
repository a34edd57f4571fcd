/*
 * Abstract base that holds a fixed width and height for subclasses which encode and decode byte
 * arrays.
 */
package unnamed;

public abstract class ByteTransform {

public final int width;
public final int height;

public ByteTransform(int width, int height) {
	this.width = width;
	this.height = height;
}

public abstract byte[] encode();

public abstract byte[] decode(int dataSize, byte[] rawData);

}
