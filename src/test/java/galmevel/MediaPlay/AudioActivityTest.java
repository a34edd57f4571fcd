package galmevel.MediaPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import stub.StandInServer;
import unnamed.AppStart;
import unnamed.PurchaseRequester;
import unnamed.UrlGroup;
import unnamed.UrlInfo;
import unnamed.VideoInfo;

/** Playing a radio channel from a list item through AudioActivity and AudioService. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
	private GalmevelApplication app;
	/**
	 * Filled by the create listener in creation order, so the last entry is the newest player.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private AudioActivity audio;
	private ServiceController<AudioService> service;

	@Before
	public void setUp() {
		StandInServer.start();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		app.getSettings().open(app);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// MediaInfo(3600000, 0) gives the relay stream a one-hour duration and no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtsp://127.0.0.1:8554/test.sdp"), new MediaInfo(3600000, 0));
		service = Robolectric.buildService(AudioService.class).create();
		// bindService from the app to AudioService receives this binder, taken from the service
		// built above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.get().onBind(new Intent(app, AudioService.class)));

		VideoInfo radio = new VideoInfo();
		radio.index = 201;
		radio.playType = VideoInfo.TYPE_LIVE_AUDIO;
		radio.logoUrl = "radio";
		UrlGroup urls = PurchaseRequester.getPlayUrls(radio, app);
		// startPlayback must succeed and request an activity, whose intent is read next.
		assertEquals(PurchaseRequester.ECODE_SUCCESS, PurchaseRequester.startPlayback(radio, (UrlInfo) urls.items.get(0), app));
		Intent intent = shadowOf(app).getNextStartedActivity();
		audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
		// The activity creates its player asynchronously, so the test waits until the newest one
		// is playing.
		waitFor(() -> !players.isEmpty() && last().isPlaying());
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	@Test
	public void radioPlaysThroughTheRelayAndItsElapsedTimeAdvances() {
		assertEquals(1, AudioActivity.getMediaType(audio));
		assertEquals(DataSource.toDataSource("rtsp://127.0.0.1:8554/test.sdp"), shadowOf(last()).getDataSource());
		for (int i = 0; i < 3; i++) {
			// idleFor moves the paused looper clock 1000 ms at a time, so the activity's timers
			// fire without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		assertEquals("00:03", ((TextView) audio.findViewById(R.id.audio_time)).getText().toString());
	}

	@Test
	public void aPhoneCallStopsTheRadio() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow notifies registered call-state listeners when this is set, so playback is
		// checked at once.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(last().isPlaying());
	}

	@Test
	public void exitStopsThePlayerAndFreesIt() {
		MediaPlayer player = last();
		audio.findViewById(R.id.audio_exit).performClick();
		// The player captured before the tap must reach the END state, the state a released
		// MediaPlayer is in.
		waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END);
		assertTrue(audio.isFinishing());
		assertFalse(app.getDeviceInfo().hidden);
	}

	private MediaPlayer last() {
		return players.get(players.size() - 1);
	}

	private static void waitFor(BooleanSupplier condition) {
		// Polls in 100 ms steps through the shared helper.
		AppStart.waitFor(condition, 100);
	}
}
