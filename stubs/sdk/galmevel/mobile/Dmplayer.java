/*
 * Stand-in for the native stream relay (libDmplayer.so): it took a live stream and served it to
 * the player as rtsp://127.0.0.1:8554/test.sdp. The library cannot load here, so this stand-in
 * only holds the source it was given; the player reads the local address as the code does.
 */
package galmevel.mobile;

import android.content.Context;

public final class Dmplayer {

	private final String source;
	private final int type;
	private boolean running;

	private Dmplayer(String source, int type) {
		this.source = source;
		this.type = type;
		this.running = true;
	}

	public static Dmplayer create(String source, int type, Context context) {
		return new Dmplayer(source, type);
	}

	/**
	 * This only clears running. Unlike the library, which served the stream, this stub starts no
	 * relay, so there is none to stop.
	 */
	public void stop() {
		running = false;
	}

	public void release() {
		running = false;
	}
}
