/*
 * Serializable description of a file: source URL, size, modification time, type, checksum, local
 * path and cached flag.
 */
package unnamed;

import java.io.Serializable;

public class FileInfo implements Serializable {
	public String title;
	public String url;
	public long size;
	public  long lastModified;
	public String mimeType;
	public String md5;
	public boolean cached;
	public String path;
}
