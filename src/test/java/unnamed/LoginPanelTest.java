/*
 * Tests the account flows of settings' user management. setUp releases ApiManager, starts the app
 * and opens settings, then user management. click idles the looper after each tap; prompt reads
 * the message of the latest showing dialog, or null; logIn and register fill the forms and submit.
 * For weibo accounts, signInPage does over HTTP what a browser would do on the sign-in page and
 * returns where it is sent. weiboSignIn hands that address to the web view's page-started
 * listener. Assertions read the shown name, DbOperator's info values, the app's device info and
 * the follow prompts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.AccountActions;
import stub.StandInServer;

/** The own account and the weibo sign-in, from the settings page's user management, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {
	MainActivity activity;
	GalmevelApplication app;

	@Before
	public void setUp() throws Exception {
		activity = startMain();
		app = (GalmevelApplication) activity.getApplication();
		click(R.id.layout_btn_settings);
		click(R.id.set_user_manager);
	}

	/** Starts the app to its main screen, the first-run notices and the player libraries behind it. */
	static MainActivity startMain() throws Exception {
		// ApiManager is released before every start; the restart in the type-1 test expects the
		// account to be logged in again afterwards.
		ApiManager.getInstance().release();
		return AppStart.start().get();
	}

	static void settle() {
		// Runs only the tasks due now, without moving the clock, unlike waitFor, which also waits
		// for server answers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) {
		AppStart.waitFor(done);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	boolean shown(int id) {
		View v = activity.findViewById(id);
		// isShown is false when the view or any ancestor is not visible, so a control on a hidden
		// page counts as not shown.
		return v != null && v.isShown();
	}

	static String prompt() {
		Dialog d = ShadowDialog.getLatestDialog();
		// null while no dialog is showing, so an equals(prompt()) condition keeps waiting.
		return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.message)).getText().toString() : null;
	}

	static void confirm() {
		// Presses two_ok on the latest dialog; it throws if no dialog was ever shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_ok).performClick();
		settle();
	}

	String userShown() {
		// null when the name view is hidden, which is how a logged-out page reads.
		return shown(R.id.username_show) ? ((TextView) activity.findViewById(R.id.username_show)).getText().toString() : null;
	}

	void logIn(String name, String password) {
		type(R.id.username_input, name);
		type(R.id.password_input, password);
		click(R.id.btn_dopoollogin);
	}

	@Test
	public void logInShowsNameAndCreditAndLogOutClearsTheUser() {
		// The assertions expect uid 1001 and credit 30 after logging in as viewer1.
		AccountActions.setCredit(1001, 30);
		logIn("viewer1", "secret1");
		waitFor(() -> "viewer1".equals(userShown()));
		assertEquals(30, app.getDeviceInfo().credit);
		assertEquals("1001", DbOperator.getInstance().getInfoValue("uid"));
		// Input is enabled again once the login answer has been handled.
		assertTrue(activity.inputEnabled);

		click(R.id.button_logout);
		confirm();
		assertTrue(shown(R.id.btn_dopoollogin));
		assertNull(DbOperator.getInstance().getInfoValue("uid"));
		// A logged-out device carries a uid of 0 or less.
		assertTrue(app.getDeviceInfo().uid <= 0);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
		logIn("viewer1", "nope");
		// The wrong password is answered by the server, so the test waits for the prompt.
		waitFor(() -> activity.getString(R.string.user_or_pass_error).equals(prompt()));
		assertTrue(shown(R.id.btn_dopoollogin));

		// The next two attempts are refused before any request: the hit count must not change.
		int calls = StandInServer.hits("login");
		logIn("", "");
		assertEquals(activity.getString(R.string.username_pass_not_null), prompt());
		// A name with a space and "!" gives user_error.
		logIn("bad name!", "x");
		assertEquals(activity.getString(R.string.user_error), prompt());
		assertEquals(calls, StandInServer.hits("login"));
	}

	void register(String name, String password, String again, String email) {
		type(R.id.edittext_register_username, name);
		type(R.id.edittext_register_password, password);
		type(R.id.edittext_sec_password, again);
		type(R.id.edittext_email, email);
		click(R.id.button_registerok);
	}

	@Test
	public void registeringSignsInAndATakenNameShowsTheServersMessage() {
		click(R.id.btn_dopoolregister);
		register("newbie", "pw9", "pw9", "newbie@example.com");
		waitFor(() -> "newbie".equals(userShown()));
		// A new registration gets a uid of 2001 or more.
		assertTrue(Integer.parseInt(DbOperator.getInstance().getInfoValue("uid")) >= 2001);
		click(R.id.button_logout);
		confirm();

		click(R.id.btn_dopoolregister);
		register("viewer1", "pw", "pw", "vv@example.com");
		waitFor(() -> activity.getString(R.string.user_exits).equals(prompt()));
		// After the refusal the form takes input again.
		assertTrue(activity.inputEnabled);

		int calls = StandInServer.hits("register");
		// Mismatched passwords are refused locally, leaving the register count unchanged.
		register("other", "pw", "different", "o@example.com");
		assertEquals(activity.getString(R.string.pass_error), prompt());
		click(R.id.button_registerback);
		assertTrue(shown(R.id.btn_dopoollogin));
		assertEquals(calls, StandInServer.hits("register"));
	}

	/** What the user does on the sign-in page: fills the form; the page then sends the browser on. */
	static String signInPage(String authUrl, String name, String password, boolean deny) throws Exception {
		// GET of the sign-in page with its form.
		String form = new String(fetch(authUrl, null), "UTF-8");
		// The hidden redirect_uri field holds the address the form posts back.
		Matcher cb = Pattern.compile("name=\"redirect_uri\" value=\"([^\"]*)\"").matcher(form);
		assertTrue(cb.find());
		// client_id is the digits after "client_id=" in the auth URL: "…?client_id=42&…" gives 42.
		String body = "client_id=" + authUrl.replaceAll(".*client_id=(\\d+).*", "$1") + "&redirect_uri=" + URLEncoder.encode(cb.group(1), "UTF-8")
				+ "&name=" + URLEncoder.encode(name, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + (deny ? "&deny=deny" : "");
		// Posts the form to the auth URL without its query string.
		String answer = new String(fetch(authUrl.substring(0, authUrl.indexOf('?')), body.getBytes("UTF-8")), "UTF-8");
		// The answer names the next address after "url=", up to the closing quote.
		Matcher to = Pattern.compile("url=([^\"]*)\"").matcher(answer);
		assertTrue(to.find());
		return to.group(1);
	}

	static byte[] fetch(String url, byte[] post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (post != null) {
			// Output on means HttpURLConnection sends a POST; without a body it stays a GET.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(post);
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Reads the whole reply; a failing status makes getInputStream throw and fails the
			// test.
			in.transferTo(b);
		}
		return b.toByteArray();
	}

	/** Taps a weibo button and goes through the sign-in page the OAuth overlay opened. */
	static void weiboSignIn(MainActivity activity, String name, String password, boolean deny) throws Exception {
		weiboSignIn(activity.getMenuView(), name, password, deny);
	}

	static void weiboSignIn(OAuthController host, String name, String password, boolean deny) throws Exception {
		// The sign-in overlay must already be open from the tapped button.
		assertTrue(host.shown);
		// The auth URL of the account type the overlay was opened for.
		String next = signInPage(ApiManager.getInstance().getAccount(host.loginType).getAuthUrl(), name, password, deny);
		// Invoked as the web view would be when it starts loading the redirect target.
		CustomWebView.getPageStartedListener(host.webView).onPageStarted(next);
		settle();
	}

	@Test
	public void sinaSignInShowsTheAccountKeepsItAcrossStartsFollowsAndSignsOut() throws Exception {
		click(R.id.btn_sinaweibo);
		weiboSignIn(activity, "sinafan", "pw1", false);
		// The shown name comes from the server's account, not the login name typed.
		waitFor(() -> "新浪观众".equals(userShown()));
		assertFalse(activity.getMenuView().shown);
		assertEquals("5001", DbOperator.getInstance().getInfoValue("sinaweibo_uid"));
		// The account is saved to a file in the app's files dir, which the restart below reads.
		assertTrue(new File(activity.getFilesDir(), ApiManager.getInstance().getAccount(1).account.getFileName()).exists());

		click(R.id.btn_follow);
		waitFor(() -> activity.getString(R.string.follow_success).equals(prompt()));
		click(R.id.btn_follow);
		// A second follow is answered with follow_already.
		waitFor(() -> activity.getString(R.string.follow_already).equals(prompt()));

		// A second start, to check that the saved account is logged in again.
		ApiManager.getInstance().release();
		MainActivity next = AppStart.start().get();
		waitFor(() -> ApiManager.getInstance().getAccount(1).isLoggedIn());
		assertEquals("新浪观众", ApiManager.getInstance().getAccount(1).account.screenName);
		// Closes the second activity; the clicks below act on the first one.
		next.finish();

		click(R.id.btn_sinaweibo);
		click(R.id.button_logout);
		confirm();
		assertFalse(ApiManager.getInstance().getAccount(1).isLoggedIn());
		assertNull(DbOperator.getInstance().getInfoValue("sinaweibo_uid"));
		assertFalse(shown(R.id.username_show));
	}

	@Test
	public void qqFollowAddsTheOfficialAccountOnce() throws Exception {
		click(R.id.btn_qqweibo);
		weiboSignIn(activity, "qqfan", "pw2", false);
		waitFor(() -> "腾讯观众".equals(userShown()));
		click(R.id.btn_follow);
		waitFor(() -> activity.getString(R.string.follow_success).equals(prompt()));
		click(R.id.btn_follow);
		waitFor(() -> activity.getString(R.string.follow_already).equals(prompt()));
	}

	@Test
	public void aRefusedOrCancelledSignInLeavesTheAccountOut() throws Exception {
		click(R.id.btn_qqweibo);
		weiboSignIn(activity, "qqfan", "wrong", false);
		// The failed sign-in shows authorFailed and closes the overlay without an account.
		waitFor(() -> activity.getString(R.string.authorFailed).equals(prompt()));
		assertFalse(ApiManager.getInstance().getAccount(2).isLoggedIn());
		assertFalse(activity.getMenuView().shown);

		click(R.id.btn_renren);
		weiboSignIn(activity, "renrenfan", "pw3", true);
		// On deny, no prompt is awaited; the overlay closes and account 3 stays out.
		assertFalse(activity.getMenuView().shown);
		assertFalse(ApiManager.getInstance().getAccount(3).isLoggedIn());
	}

	@Test
	public void anExpiredSinaTokenAsksToSignInAgainOnFollow() throws Exception {
		click(R.id.btn_sinaweibo);
		weiboSignIn(activity, "sinafan", "pw1", false);
		waitFor(() -> "新浪观众".equals(userShown()));
		// Replaces the token in memory only, so the follow request is the one to meet the server's
		// refusal.
		ApiManager.getInstance().getAccount(1).token.token = "expired";
		click(R.id.btn_follow);
		waitFor(() -> activity.getString(R.string.sina_invalidtoken).equals(prompt()));
		// The token prompt has one button, one_ok; pressing it logs account 1 out and clears its
		// stored uid.
		ShadowDialog.getLatestDialog().findViewById(R.id.one_ok).performClick();
		settle();
		assertFalse(ApiManager.getInstance().getAccount(1).isLoggedIn());
		assertNull(DbOperator.getInstance().getInfoValue("sinaweibo_uid"));
	}
}
