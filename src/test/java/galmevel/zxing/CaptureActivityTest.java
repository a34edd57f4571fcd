/*
 * Runs the QR scanner activity on a still image. cameraSees writes a 240×240 PGM picture, either a
 * QR code or a blank page, and points CameraManager at it through a system property. scan then
 * sets the device uid, builds the activity and calls the preview surface's callbacks by hand. It
 * idles the looper until the activity is finishing with a toast shown, or until roughly three
 * seconds have passed. The tests check the latest toast, StandInServer's "qrcodelogin" counter and
 * the user InfraActions records for the code. cameraSees must run before scan, so the property is
 * set before the activity starts.
 */
package galmevel.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import galmevel.player.camera.GalmevelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stub.InfraActions;
import stub.StandInServer;
import unnamed.CameraManager;

/** QR login: the camera's frame is decoded and its code posted as qrcodelogin. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		StandInServer.start();
		// Toast counts are compared within a single run, so they are reset before each test.
		ShadowToast.reset();
		// no beep: the ringer is silent
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/** Points the camera at an image: a QR code of the text, or a blank page when it is null. */
	private void cameraSees(String text) throws Exception {
		int side = 240;
		// A fresh BitMatrix has no bits set, so the blank case writes an all-white page.
		BitMatrix code = text == null ? new BitMatrix(side) : new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
		File image = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(image)) {
			// The binary PGM header gives width, height and a maximum grey of 255; the loop below
			// then writes one byte per pixel, row by row.
			out.write(("P5\n" + side + " " + side + "\n255\n").getBytes(StandardCharsets.US_ASCII));
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Set modules are written as black (0) and all other pixels as white (255).
					out.write(code.get(x, y) ? 0 : 255);
				}
			}
		}
		// System properties last for the whole JVM, so each test must call cameraSees to replace
		// the path left by an earlier test.
		System.setProperty(CameraManager.IMAGE_SETTING, image.getPath());
	}

	/** Opens the scanner, lets its surface appear, and runs until it finishes or time is up. */
	private CaptureActivity scan(long uid) throws Exception {
		((GalmevelApplication) RuntimeEnvironment.getApplication()).getDeviceInfo().uid = (int) uid;
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(1000)).getFakeSurfaceHolder();
		// The fake holder does not create a surface itself, so every registered callback is told
		// directly that the surface exists.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The loop runs at most 300 passes with a 10 ms sleep each, about 3 s. It stops early only
		// when the activity is finishing and a toast has been shown, so a frame with no code
		// always uses the full time.
		for (int i = 0; i < 300 && !(activity.isFinishing() && ShadowToast.shownToastCount() > 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return activity;
	}

	@Test
	public void aSignedInUserScansTheCodeAndTheServerLogsItIn() throws Exception {
		cameraSees("QRL-7F3A-2K9D");
		CaptureActivity activity = scan(1001);
		assertTrue(activity.isFinishing());
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		// InfraActions records the user that logged in with each code; 1001 matches the uid given
		// to scan.
		assertEquals(Long.valueOf(1001), InfraActions.qrLoginUser("QRL-7F3A-2K9D"));
	}

	@Test
	public void aCodeTheServerRefusesShowsTheFailure() throws Exception {
		cameraSees("QRL-0000-NONE");
		CaptureActivity activity = scan(1001);
		assertTrue(activity.isFinishing());
		assertEquals("登录失败!请重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNobodySignedInTheScanAsksToSignInAndPostsNothing() throws Exception {
		int posts = StandInServer.hits("qrcodelogin");
		cameraSees("QRL-91BC-X4E2");
		CaptureActivity activity = scan(-1);
		assertTrue(activity.isFinishing());
		assertEquals("请您登录以后重试！", ShadowToast.getTextOfLatestToast());
		// An unchanged hit count shows that no qrcodelogin request was sent.
		assertEquals(posts, StandInServer.hits("qrcodelogin"));
		assertNull(InfraActions.qrLoginUser("QRL-91BC-X4E2"));
	}

	@Test
	public void aFrameWithoutACodeKeepsScanning() throws Exception {
		int posts = StandInServer.hits("qrcodelogin");
		cameraSees(null);
		CaptureActivity activity = scan(1001);
		// After the full wait, a frame with no code leaves the scanner open with no toast.
		assertFalse(activity.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(posts, StandInServer.hits("qrcodelogin"));
	}
}
