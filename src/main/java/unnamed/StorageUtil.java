/*
 * Static helpers for external storage state, MIME lookup and a small UTF-8 text cache. The cache
 * methods all resolve names in one fixed folder under the external storage root, but only
 * writeCache and readCache add the prefix and .txt suffix.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * External storage checks, MIME types by file extension, and the recommend-list cache files
 * ("recommend-<device type>-<category>.txt" on the SD card).
 */
public final class StorageUtil {
	private static final String CACHE_PREFIX = "recommend-";

	private StorageUtil() {
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Mounted and writable, so that a download can be stored. */
	public static boolean isAvailable() {
		return isSdCardAvailable() && Environment.getExternalStorageDirectory().canWrite();
	}

	public static boolean hasFile(String dir, String fileName) {
		return new File(dir, fileName).isFile();
	}

	public static String getMimeType(File file) {
		return getMimeType(file.getName());
	}

	/** The type for the file name's extension; the wildcard type when it is not known. */
	public static String getMimeType(String fileName) {
		// lastIndexOf takes the last dot, so clip.tar.gz is looked up as gz; the extension is
		// lower-cased first.
		int dot = fileName.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}

	private static File cacheDir() {
		return new File(Environment.getExternalStorageDirectory(), "SampleVideo/cache");
	}

	/**
	 * No prefix or suffix is added here, so checking a written key means passing recommend- and
	 * the key plus .txt.
	 */
	public static boolean hasCache(String prefix, String name) {
		return isSdCardAvailable() && new File(cacheDir(), prefix + name).isFile();
	}

	/**
	 * False without writing when storage is unmounted or text is null; otherwise
	 * FileUtils.writeFile's result.
	 */
	public static boolean writeCache(String key, String text, Context context) {
		return isSdCardAvailable() && text != null
				&& FileUtils.writeFile(cacheDir().getAbsolutePath(), CACHE_PREFIX + key + ".txt", text.getBytes(StandardCharsets.UTF_8));
	}

	public static String readCache(String key, Context context) {
		try {
			// No mount check here; an IOException or null data both give null.
			byte[] data = FileUtils.readFileBytes(context, new File(cacheDir(), CACHE_PREFIX + key + ".txt").getPath());
			return data == null ? null : new String(data, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
