/*
 * Mutable description of one image load; target 0 means the image and other values mean the
 * background.
 */
package unnamed;

final class ImageRequest {
	public int id;
	public int kind;
	public ImageLoadTask task;
	public Object source;
	public int target;
	public boolean transform;
}
