/*
 * Plays channels in VideoActivity or AudioActivity under Robolectric, shares to a weibo against
 * StandInServer, and checks the posts and records that AccountActions keeps. Nobody is signed in
 * at the start of a test, so the first share from a player opens a sign-in panel; playAndSignIn
 * and audioShare sign in through it before the shares under test. Tests read the sizes of the
 * AccountActions lists before acting and then wait for the entries past those sizes, because the
 * posts arrive after the click returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LoginPanelTest.settle;
import static unnamed.LoginPanelTest.waitFor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import galmevel.MediaPlay.AudioActivity;
import galmevel.MediaPlay.Slider;
import galmevel.MediaPlay.VideoActivity;
import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AccountActions;
import stub.StandInServer;

/** Sharing from the video and the audio player to the signed-in weibo, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {
	@Before
	public void setUp() {
		StandInServer.start();
		// Dropping the manager's singleton gives signed-out clients, so the first share in each
		// test asks for a sign-in.
		ApiManager.getInstance().release();
	}

	/**
	 * Waits until the list holds more than before entries and returns the first new one. before
	 * must be the size read before the action; posts that arrive later than that one are ignored.
	 */
	static JSONObject postAfter(int before) {
		waitFor(() -> AccountActions.weiboPosts.size() > before);
		return AccountActions.weiboPosts.get(before);
	}

	/**
	 * Set by playAndSignIn or by the home-page test, then used by share.
	 */
	VideoActivity activity;
	VideoPlayerView player;

	/** Plays a channel, with its share image if given; its first share asks for a sign-in, done with Sina. */
	void playAndSignIn(int channel, String shareImage) throws Exception {
		// The channel number picks both the stream path and channel_id. The expected statuses show
		// that channel 9 has a share text and channel 8 has none. A null shareImage still puts the
		// extra, with no value.
		Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("channel_url", "http://127.0.0.1/live/" + channel + ".m3u8")
				.putExtra("channel_id", channel).putExtra("media_type", 1).putExtra("channel_share_image_url", shareImage);
		activity = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		player = VideoActivity.getPlayController(activity);
		share("好看");
		// The first share shows the login panel instead of posting, because nobody is signed in
		// yet.
		assertTrue(player.isLoginPanelShowing());
		player.loginPanel.rootLayout.findViewById(R.id.btn_sinaweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(player.volumeMenu, "sinafan", "pw1", false);
		waitFor(() -> ApiManager.getInstance().getAccount(1).isLoggedIn());
	}

	void share(String text) {
		// Opens the share panel, types the text and presses ok. It does not wait for the post, so
		// callers read it with postAfter.
		player.showSharePanel(true);
		settle();
		((EditText) player.controlPanel.getView().findViewById(R.id.share_edit)).setText(text);
		player.controlPanel.getView().findViewById(R.id.ok).performClick();
		settle();
	}

	@Test
	public void theVideoPlayerSharesTheUsersTextWithTheProgrammesShareTextAndRecordsThePost() throws Exception {
		playAndSignIn(9, null);
		int before = AccountActions.weiboPosts.size();
		// addPosts is counted as well as weiboPosts, so the record of this post can be found at
		// index recorded.
		int recorded = AccountActions.addPosts.size();
		share("好看");
		JSONObject post = postAfter(before);
		// The status is the user's text, a space, then the programme's share text.
		assertEquals("好看 正在看好节目", post.getString("status"));
		waitFor(() -> AccountActions.addPosts.size() > recorded);
		// The record of the post holds the weibo post's id at index 9, which ties the record to
		// the post.
		assertEquals(post.getString("id"), AccountActions.addPosts.get(recorded).getString(9));
		String done = String.format(activity.getString(R.string.weibo_share_success), activity.getString(R.string.weibo_sina));
		waitFor(() -> done.equals(LoginPanelTest.prompt()));
	}

	@Test
	public void withoutShareTextsTheUsersTextIsSharedAsItIs() throws Exception {
		playAndSignIn(8, null);
		int before = AccountActions.weiboPosts.size();
		share("好看");
		assertEquals("好看", postAfter(before).getString("status"));
	}

	@Test
	public void aShareWithImagesPostsACutFromThePickedFrameAndTheSignButtonPostsTheSignTextWithACut() throws Exception {
		// Signed in, the share panel opens again, and the strip of the stream's last frames comes.
		playAndSignIn(9, "http://127.0.0.1/shareimage/9");
		Slider slider = player.controlPanel.getView().findViewById(R.id.share_ctl_coord_slider);
		// The drag below moves by getSnapWidth, so the test waits until the strip is shown with a
		// known, positive snap width.
		AppStart.waitFor(() -> slider.isShown() && slider.getSnapWidth() > 0);
		// The window opens two frames before the newest; dragging the strip a frame to the right picks the one before.
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time t, and the up lands at the moved x, so the strip
		// ends one snap to the right.
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 10 + slider.getSnapWidth(), 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 10 + slider.getSnapWidth(), 10, 0));
		// The picked frame is read from the last shareFrames entry, at index 6; the status must
		// cite this value.
		long frame = AccountActions.shareFrames.get(AccountActions.shareFrames.size() - 1).getLong(6);
		int before = AccountActions.weiboPosts.size();
		int recorded = AccountActions.addPosts.size();
		((EditText) player.controlPanel.getView().findViewById(R.id.share_edit)).setText("好看");
		player.controlPanel.getView().findViewById(R.id.ok).performClick();
		// The status ends with the stream URL and a #t= range that runs from the picked frame to
		// five past it; for example, frame 120 gives #t=120,125.
		assertEquals("好看 正在看好节目http://127.0.0.1/live/9.m3u8#t=" + frame + "," + (frame + 5), postAfter(before).getString("status"));
		waitFor(() -> AccountActions.addPosts.size() > recorded);
		// For this share, index 5 of the record is not "0", unlike the plain shares above, which
		// the test does not check there.
		assertNotEquals("0", AccountActions.addPosts.get(recorded).getString(5));
		String done = String.format(activity.getString(R.string.weibo_share_success), activity.getString(R.string.weibo_sina));
		waitFor(() -> done.equals(LoginPanelTest.prompt()));

		activity.findViewById(R.id.tv_sign).performClick();
		// The sign button posts after the share, so its post is at before + 1.
		JSONObject sign = postAfter(before + 1);
		// The sign status is 签到, then the stream URL, then #micro and digits; the digits vary, so
		// the check uses a pattern.
		assertTrue(sign.getString("status").matches("签到http://127\\.0\\.0\\.1/live/9\\.m3u8#micro\\d+"));
		assertEquals("SignPic.png", sign.getString("pic_name"));
		String signed = String.format(activity.getString(R.string.weibo_sign_success), activity.getString(R.string.weibo_sina));
		waitFor(() -> signed.equals(LoginPanelTest.prompt()));
	}

	@Test
	public void aChannelTappedOnTheHomePageSharesTheStripOfItsFramesOrTheHomePicture() throws Exception {
		MainActivity main = AppStart.start().get();
		main.findViewById(R.id.layout_btn_home).performClick();
		CustomGallery channels = MainActivity.getGridView(main).getView().findViewById(R.id.gallery_channellist);
		AppStart.waitFor(() -> channels.getChildCount() > 0 && channels.getChildAt(0).getWidth() > 0);
		// a finger on the first channel: the tap is told from a double tap once the clock moves on
		AppStart.tap(channels, channels.getFirstVisiblePosition());
		Application app = RuntimeEnvironment.getApplication();
		// Waits both for the started intent and for an idle main looper, so the tap's handling has
		// finished before the intent is taken.
		AppStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null && shadowOf(Looper.getMainLooper()).isIdle());
		// The player is built from the intent the home page started, so it carries that channel's
		// extras rather than ones made up here.
		activity = Robolectric.buildActivity(VideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		player = VideoActivity.getPlayController(activity);
		share("好看");
		// This test signs in with QQ; the strip still arrives afterwards, as it does with Sina.
		player.loginPanel.rootLayout.findViewById(R.id.btn_qqweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(player.volumeMenu, "qqfan", "pw2", false);
		// Signed in, the share panel opens again and the strip of the channel's last frames comes.
		Slider slider = player.controlPanel.getView().findViewById(R.id.share_ctl_coord_slider);
		AppStart.waitFor(() -> slider.isShown() && slider.getSnapWidth() > 0);

		// Sent before the strip comes, the share takes the picture of the home page where it was tapped.
		player.controlPanel.getView().findViewById(2).performClick();
		View shareButton = activity.findViewById(R.id.tv_share);
		assertTrue(shareButton.isShown());
		shareButton.performClick();
		((EditText) player.controlPanel.getView().findViewById(R.id.share_edit)).setText("好看");
		int before = AccountActions.weiboPosts.size();
		player.controlPanel.getView().findViewById(R.id.ok).performClick();
		JSONObject post = postAfter(before);
		// Sent before a frame is picked, the post carries the home page picture rather than a cut.
		assertEquals("HomeScreenshot.jpg", post.getString("pic_name"));
	}

	/** Plays a channel tapped in its provider's list in the audio player, signs in from its share button and shares till the success prompt. */
	static JSONObject audioShare(int weibo, int name, String user, String password) throws Exception {
		// weibo is the id of a platform button on radioDialog, and name is the string id of that
		// platform's display name, used to build the expected prompt.
		Intent play = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("URL", "http://127.0.0.1/radio/3.mp3")
				.putExtra("referrer", 2).putExtra("channel_id", 3);
		AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, play).setup().get();
		AudioControlPanel panel = AudioActivity.getController(activity);
		activity.findViewById(R.id.audio_share).performClick();
		settle();
		// With nobody signed in, the share button shows radioDialog for picking a weibo rather
		// than the share layout.
		assertTrue(panel.radioDialog.rootLayout.isShown());
		panel.radioDialog.rootLayout.findViewById(weibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(panel.getWebPanel(), user, password, false);
		// Once sign-in succeeds, the share layout appears without the share button being pressed
		// again, so the test fills it in straight away.
		waitFor(() -> panel.shareLayout.isShown());

		int before = AccountActions.weiboPosts.size();
		panel.shareEdit.setText("好听");
		panel.shareLayout.findViewById(R.id.ok).performClick();
		JSONObject post = postAfter(before);
		String done = String.format(activity.getString(R.string.weibo_share_success), activity.getString(name));
		waitFor(() -> done.equals(LoginPanelTest.prompt()));
		// The post is returned so each test can check its own platform's status and picture.
		return post;
	}

	@Test
	public void theAudioPlayerAsksForASignInFirstThenSharesTextAndTheSignPicture() throws Exception {
		JSONObject post = audioShare(R.id.btn_qqweibo, R.string.weibo_qq, "qqfan", "pw2");
		// The QQ status ends with " (QQ)" and carries SignPic_QQ.png, while the Sina share below
		// carries SignPic.png.
		assertEquals("好听 正在听好节目 (QQ)", post.getString("status"));
		assertEquals("SignPic_QQ.png", post.getString("pic_name"));
	}

	@Test
	public void theAudioPlayersShareToSinaCarriesItsSignPicture() throws Exception {
		assertEquals("SignPic.png", audioShare(R.id.btn_sinaweibo, R.string.weibo_sina, "sinafan", "pw1").getString("pic_name"));
	}
}
