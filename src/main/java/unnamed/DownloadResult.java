/*
 * Result of HttpDownloader.fetch: status -1 and a null body on any exception.
 */
package unnamed;

import java.nio.ByteBuffer;

final class DownloadResult
{
	public int statusCode;
	public ByteBuffer body;
}
