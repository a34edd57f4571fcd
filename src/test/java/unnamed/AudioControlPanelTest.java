/*
 * Runs AudioActivity against an AudioService that Robolectric creates and binds through the shadow
 * application. ShadowMediaPlayer is told that the VOD URL lasts 600 000 ms. After one second of
 * simulated time the newest MediaPlayer must be playing. The test then drives the panel's
 * play/pause button and seek bar and the activity's volume buttons, and reads the effects from the
 * player and the AudioManager. The service is destroyed at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import galmevel.MediaPlay.AudioActivity;
import galmevel.MediaPlay.AudioService;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The audio controls in VOD mode reach the service's methods of the same meaning, and the volume keys. */
@RunWith(RobolectricTestRunner.class)
public class AudioControlPanelTest {
	/**
	 * Registered with ShadowMediaPlayer below; nothing is fetched from this address.
	 */
	private static final String VOD = "http://127.0.0.1/vod/301.mp3";

	@Test
	public void pauseResumeSeekAndVolumeOfAVodProgramme() {
		GalmevelApplication app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every player created, so the test can take the last one, which the activity's
		// playback uses.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// MediaInfo(600000, 0): a 600 000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOD), new MediaInfo(600000, 0));
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
		// Routes the activity's bindService to this service's binder, so both work on the same
		// instance that is destroyed at the end.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.get().onBind(new Intent(app, AudioService.class)));
		// As the activity's own notification reopens it.
		Intent intent = new Intent(app, AudioActivity.class).putExtra("URL", VOD).putExtra("media_type", 3);
		AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
		// Ten 100 ms steps, one simulated second in all, for the player to be prepared and
		// started.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		AudioControlPanel panel = AudioActivity.getController(audio);
		// The play button draws above the cover image that fills the same overlay.
		ViewGroup overlay = (ViewGroup) panel.playPauseButton.getParent();
		// The last child of a ViewGroup is drawn last, so the button sits above the cover.
		assertSame(panel.playPauseButton, overlay.getChildAt(overlay.getChildCount() - 1));

		panel.playPauseButton.performClick();
		// Each click toggles: playing, then paused, then playing again.
		assertFalse(player.isPlaying());
		panel.playPauseButton.performClick();
		assertTrue(player.isPlaying());

		// Progress 500 reported as coming from the user; the assertion expects it to land at or
		// past 300 000 ms, half of the 600 000 ms duration.
		shadowOf(panel.progressBar).getOnSeekBarChangeListener().onProgressChanged(panel.progressBar, 500, true);
		// Runs the seek the listener posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.getCurrentPosition() >= 300000);

		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from 5, one increase must give 6 and two decreases 4, so each button moves the
		// music stream by one step.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		audio.findViewById(R.id.audio_sound_inc).performClick();
		assertEquals(6, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.findViewById(R.id.audio_sound_dec).performClick();
		audio.findViewById(R.id.audio_sound_dec).performClick();
		assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Destroying the service releases its player, so it does not reach later tests.
		service.destroy();
	}
}
