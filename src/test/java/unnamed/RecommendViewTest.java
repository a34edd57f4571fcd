/*
 * Drives the settings page of a started MainActivity through its recommend list, whose entries are
 * chosen by position: 0 posts to the signed-in Sina weibo, 1 starts an SMS and 2 starts an email.
 * Each test opens settings in setUp, signs in through the user manager where it needs a weibo,
 * then picks an entry with choose. It then checks the posts AccountActions recorded, the prompt
 * shown, or the intents the activity started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginPanelTest.prompt;
import static unnamed.LoginPanelTest.settle;
import static unnamed.LoginPanelTest.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stub.AccountActions;

/** Recommending the app from the settings page: to the signed-in weibo, by SMS and by email. */
@RunWith(RobolectricTestRunner.class)
public class RecommendViewTest {
	/**
	 * Shared by choose and the tests; it is set afresh before each test, with the settings page
	 * already open.
	 */
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = LoginPanelTest.startMain();
		activity.findViewById(R.id.layout_btn_settings).performClick();
		settle();
	}

	void choose(int position) {
		// Opens the recommend list each time, so choose can be called more than once in a test, as
		// recommendsBySmsAndByEmail does.
		activity.findViewById(R.id.set_recomment_us).performClick();
		settle();
		((ListView) activity.findViewById(R.id.recommend_list)).performItemClick(null, position, position);
		settle();
	}

	@Test
	public void recommendsToTheSignedInWeiboWithTheAppPicture() throws Exception {
		activity.findViewById(R.id.set_user_manager).performClick();
		activity.findViewById(R.id.btn_sinaweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(activity, "sinafan", "pw1", false);
		waitFor(() -> ApiManager.getInstance().getAccount(1).isLoggedIn());
		// weiboPosts is a static list that earlier tests may have filled, so the size is read
		// first and the recommend's post is the one at index before.
		int before = AccountActions.weiboPosts.size();

		choose(0);
		// The expected prompt is the success format string with the platform's display name filled
		// in, Sina's here.
		String done = String.format(activity.getString(R.string.weibo_recommend_success), activity.getString(R.string.weibo_sina));
		// waitFor polls until the prompt matches, so the check does not depend on when the post
		// completes.
		waitFor(() -> done.equals(prompt()));
		JSONObject post = AccountActions.weiboPosts.get(before);
		assertEquals(activity.getString(R.string.recommend_content), post.getString("status"));
		assertEquals("recommend_galmevel.jpg", post.getString("pic_name"));
	}

	@Test
	public void aRefusedSinaTokenFailsTheRecommendAndSignsOut() throws Exception {
		activity.findViewById(R.id.set_user_manager).performClick();
		activity.findViewById(R.id.btn_sinaweibo).performClick();
		settle();
		LoginPanelTest.weiboSignIn(activity, "sinafan", "pw1", false);
		waitFor(() -> ApiManager.getInstance().getAccount(1).isLoggedIn());
		// A token the server side refuses makes the recommend's post fail with an authorization
		// error.
		ApiManager.getInstance().getAccount(1).token.token = "revoked";

		choose(0);
		String failed = String.format(activity.getString(R.string.authorizationFailed), activity.getString(R.string.weibo_sina));
		waitFor(() -> failed.equals(prompt()));
		// A refused token also signs the account out and removes its stored uid from the database.
		assertTrue(!ApiManager.getInstance().getAccount(1).isLoggedIn());
		assertEquals(null, DbOperator.getInstance().getInfoValue("sinaweibo_uid"));
	}

	@Test
	public void notSignedInItAsksForAWeiboFirst() {
		choose(0);
		// With no weibo signed in, entry 0 shows the panel holding btn_exit instead of posting.
		assertTrue(activity.findViewById(R.id.btn_exit).isShown());
		((android.view.View) activity.findViewById(R.id.btn_exit).getParent()).findViewById(R.id.btn_sinaweibo).performClick();
		settle();
		assertTrue(activity.getMenuView().shown);
		// loginType 1 is the same platform number that ApiManager uses for Sina.
		assertEquals(1, activity.getMenuView().loginType);
	}

	@Test
	public void recommendsBySmsAndByEmail() {
		choose(1);
		// getNextStartedActivity takes the intent off Robolectric's queue, so each check reads the
		// intent its own choice started.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(activity.getString(R.string.recommend_content), sms.getStringExtra("sms_body"));

		// External storage is marked mounted before the email choice; the last assert checks that
		// the attached file exists and is not empty.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		choose(2);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.recommend_content), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}
}
