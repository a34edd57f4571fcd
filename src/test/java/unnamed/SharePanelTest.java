package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LoginPanelTest.settle;
import static unnamed.LoginPanelTest.waitFor;

import android.content.Intent;
import android.widget.EditText;

import galmevel.MediaPlay.AudioActivity;
import galmevel.MediaPlay.VideoActivity;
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
		ApiManager.getInstance().release();
	}

	static JSONObject postAfter(int before) {
		waitFor(() -> AccountActions.weiboPosts.size() > before);
		return AccountActions.weiboPosts.get(before);
	}

	VideoActivity activity;
	VideoPlayerView player;

	/** Plays a channel; its first share asks for a sign-in, done with Sina. */
	void playAndSignIn(int channel) throws Exception {
		Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("channel_url", "http://127.0.0.1/live/" + channel + ".m3u8")
				.putExtra("channel_id", channel).putExtra("media_type", 1);
		activity = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		player = VideoActivity.getPlayController(activity);
		share("好看");
		assertTrue(player.isLoginPanelShowing());
		player.loginPanel.rootLayout.findViewById(R.id.btn_sinaweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(player.volumeMenu, "sinafan", "pw1", false);
		waitFor(() -> ApiManager.getInstance().getAccount(1).isLoggedIn());
	}

	void share(String text) {
		player.showSharePanel(true);
		settle();
		((EditText) player.controlPanel.getView().findViewById(R.id.share_edit)).setText(text);
		player.controlPanel.getView().findViewById(R.id.ok).performClick();
		settle();
	}

	@Test
	public void theVideoPlayerSharesTheUsersTextWithTheProgrammesShareTextAndRecordsThePost() throws Exception {
		playAndSignIn(9);
		int before = AccountActions.weiboPosts.size();
		int recorded = AccountActions.addPosts.size();
		share("好看");
		JSONObject post = postAfter(before);
		assertEquals("好看 正在看好节目", post.getString("status"));
		waitFor(() -> AccountActions.addPosts.size() > recorded);
		assertEquals(post.getString("id"), AccountActions.addPosts.get(recorded).getString(9));
		String done = String.format(activity.getString(R.string.weibo_share_success), activity.getString(R.string.weibo_sina));
		waitFor(() -> done.equals(LoginPanelTest.prompt()));
	}

	@Test
	public void withoutShareTextsTheUsersTextIsSharedAsItIs() throws Exception {
		playAndSignIn(8);
		int before = AccountActions.weiboPosts.size();
		share("好看");
		assertEquals("好看", postAfter(before).getString("status"));
	}

	@Test
	public void theAudioPlayerAsksForASignInFirstThenSharesTextAndTheSignPicture() throws Exception {
		Intent play = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("URL", "http://127.0.0.1/radio/3.mp3")
				.putExtra("referrer", 2).putExtra("channel_id", 3);
		AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, play).setup().get();
		AudioControlPanel panel = AudioActivity.getController(activity);
		activity.findViewById(R.id.audio_share).performClick();
		settle();
		assertTrue(panel.radioDialog.rootLayout.isShown());
		panel.radioDialog.rootLayout.findViewById(R.id.btn_qqweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(panel.getWebPanel(), "qqfan", "pw2", false);
		waitFor(() -> panel.shareLayout.isShown());

		int before = AccountActions.weiboPosts.size();
		panel.shareEdit.setText("好听");
		panel.shareLayout.findViewById(R.id.ok).performClick();
		JSONObject post = postAfter(before);
		assertEquals("好听 正在听好节目 (QQ)", post.getString("status"));
		assertEquals("SignPic_QQ.png", post.getString("pic_name"));
	}
}
