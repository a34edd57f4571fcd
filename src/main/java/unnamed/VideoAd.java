/*
 * Package-private holder of two strings, both null until assigned.
 */
package unnamed;

/**
 * A video ad: the video's URL and the file name it is cached under.
 */
final class VideoAd {
	String fileName;
	String videoUrl;
}
