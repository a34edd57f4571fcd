/*
 * Collects a share request through chained setters, then run posts it through the ApiManager
 * account for the chosen platform and reports a status code and a localized message to
 * PostResultCallback. The posting mode depends on whether extra text is set and whether
 * prepareImage could load picture bytes. The raw reply is handed to PostShareThread. Failures are
 * caught and mapped per platform, and some of them clear the stored session through
 * SocialAccountManager. run reads every field only when it starts, so all setters must be called
 * before it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import galmevel.player.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * Runnable that posts to the platform chosen at construction, then reports a status code and
 * message.
 */
public final class WeiboShareTask implements Runnable {
	/**
	 * Post body; when it is null or empty, run posts nothing and reports 201. On platform 1 with
	 * an image, text is appended to it.
	 */
	public String content;
	public String title;
	public VideoInfo shareData;
	/**
	 * prepareImage returns false at once unless this is true, so mode 3 can never be chosen
	 * without it.
	 */
	public boolean withImage = false;
	/**
	 * -1 means no action set; run then returns at once without calling the callback.
	 */
	public int action = -1;

	/**
	 * When null, run still posts, but it builds no message and reports nothing.
	 */
	public PostResultCallback callback;
	/**
	 * Selects the ApiManager account and the message table in run. Platforms 1 to 4 have branches;
	 * any other value leaves the message null.
	 */
	Context context; int platform;
	/**
	 * A null value from setText is kept, and run then treats it the same as empty text.
	 */
	private String text = "";
	/**
	 * After prepareImage this is a bare file name, the raw-resource label, or null when no file
	 * was found.
	 */
	private String imagePath;
	/**
	 * Filled by prepareImage and only meaningful when that call returned true; a failed read
	 * leaves the earlier contents in place.
	 */
	private byte[] imageData;

	/**
	 * Forwarded to ServerApi.addPost; stays "0" unless setText supplies a non-null value.
	 */
	String extra = "0";
	NetworkManager session;

	/**
	 * Only context and platform are fixed here; every other input comes from the setters, each of
	 * which returns this so calls can be chained.
	 */
	public WeiboShareTask(Context context, int platform) {
		this.context = context; this.platform = platform;
	}

	public final WeiboShareTask setContent(String content) { this.content = content;
		return this;
	}

	public final WeiboShareTask setTitle(String title) {
		this.title = title;
		return this;
	}

	public final WeiboShareTask setShareData(VideoInfo data) {
		shareData = data;
		return this;
	}

	public final WeiboShareTask setWithImage(boolean b) {
		withImage = b;
		return this;
	}

	public final WeiboShareTask setAction(int action) {
		this.action = action;
		return this;
	}

	public final WeiboShareTask setCallback(PostResultCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * @param t message to be appended
	 * @param e extra value, ignored when null
	 */
	public final WeiboShareTask setText(String t, String e) {
		// A null t replaces any earlier text, and run then counts it as no text.
		text = t;
		if (e != null)
			this.extra = e;
		return this;
	}

	@Override
	public final void run() {
		// Exits with no callback at all, unlike the failure paths below, which still report.
		if (action == -1)
			return;

		// 201 stays the result for empty content and for any I/O, protocol or state exception;
		// only success sets 200.
		int errorCode = 201;
		// Null or empty content skips the whole post and leaves 201, so the callback still reports
		// a failure.
		if (!TextUtils.isEmpty(content))
			try {
				String response = null;
				// Mode 1 posts text only, mode 2 posts content plus text, and mode 3 posts with
				// image bytes.
				int mode = 0; // initial state
				// prepareImage runs exactly once on either branch. Example: text "abc" on platform
				// 2 with a picture found gives mode 2, so the loaded bytes are not sent.
				if (text != null && text.length() > 0)
					if (prepareImage() && 1 == platform) {
						// Only on platform 1 is the extra text appended into content, which goes
						// out together with the image.
						content += text;
						mode = 3;
					} else
						mode = 2;
				else
					mode = prepareImage() ? 3 : 1;
				// Platform 4 checks token expiry locally, clears its session and fails through a
				// GraphApiException path.
				if (4 == platform && ((AccessToken2) ApiManager.getInstance().getAccount(platform).token).expires < System.currentTimeMillis()) {
					SocialAccountManager sam = SocialAccountManager.getInstance();
					sam.clearSession(context, 4);
					// Nothing is posted on this path; the callback gets the exception's code and a
					// null message, since platform 4 never builds one.
					throw new ApiErrorException("{\"error\":{\"message\":\"(#999) Expired access_token\",\"type\":\"OAuthException\",\"code\":999}}");
				}
				// Every branch above assigns 1, 2 or 3, so the initial 0 never reaches this
				// switch.
				switch (mode) {
				case 1:
					response = ApiManager.getInstance().getAccount(platform).post(content);
					break;

				case 2:
					response = ApiManager.getInstance().getAccount(platform).post(content, text);
					break;

				case 3:
					response = ApiManager.getInstance().getAccount(platform).post(content, imageData, imagePath);
					break;
				}
				// The post reply is parsed on a separate thread, so the callback below does not
				// wait for it.
				new PostShareThread(this, response).start();
				// errorCode is local, so nothing PostShareThread finds in the reply can change the
				// code reported below.
				errorCode = 200;
			} catch (ClientProtocolException e1) {
				// Protocol, I/O and state failures all keep errorCode 201 and only log the trace.
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (GraphApiException e) {
				e.printStackTrace();
				// A platform error code replaces 201 and picks the message in the switch below.
				errorCode = e.getErrorCode();
			}

		// A task without a callback still posts; its outcome is then only logged.
		if (callback == null)
			return;

		String message = null;
		// Each platform maps its own error codes; actions other than 0, 1 and 3 leave message
		// null.
		switch (platform) {
		// Example: action 0 with errorCode 200 formats weibo_share_success with the weibo_sina
		// name as its argument.
		case 1:
			switch (errorCode) {
			case 200:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_success), context.getString(R.string.weibo_sina));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_success), context.getString(R.string.weibo_sina));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_success), context.getString(R.string.weibo_sina));
				break;

			case 201:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_sina));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_sina));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_sina));
				break;

			// These codes count as authorization failures and clear the stored platform-1 session.
			case 21315: case 21316: case 21317: case 21325: case 21327: case 21332:
				// Example: errorCode 21316 gives the authorizationFailed text and clears the
				// stored session for platform 1.
				message = String.format(context.getString(R.string.authorizationFailed), context.getString(R.string.weibo_sina));
				SocialAccountManager sam = SocialAccountManager.getInstance();
				sam.clearSession(context, 1);
				break;

			// This code is reported with a null message.
			case 20012:
				break;

			case 20016:
			case 20017:
			case 20019:
			case 20111:
				message = String.format(context.getString(R.string.weibo_send_repeat), context.getString(R.string.weibo_sina));
				break;

			// Handled the same way as the authorization group above, as a separate case.
			case 21319:
				message = String.format(context.getString(R.string.authorizationFailed), context.getString(R.string.weibo_sina));
				sam = SocialAccountManager.getInstance();
				sam.clearSession(context, 1);
				break;

			// Any other code, such as a GraphApiException code not listed, falls back to the
			// failure text for the current action.
			default:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_sina));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_sina));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_sina));
			}
			break;

		// For platform 2, no code clears a session.
		case 2:
			switch (errorCode) {
			case 200:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_success), context.getString(R.string.weibo_qq));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_success), context.getString(R.string.weibo_qq));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_success), context.getString(R.string.weibo_qq));
				break;

			case 201:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_qq));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_qq));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_qq));
				break;

			// This code is reported with a null message.
			case 8:
				break;

			case 13:
				message = String.format(context.getString(R.string.weibo_send_repeat), context.getString(R.string.weibo_qq));
				break;

			default:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_qq));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_qq));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_qq));
			}
			break;

		// Example: errorCode 2001 on platform 3 yields authorizationFailed with the weibo_renren
		// name and clears session 3.
		case 3:
			switch (errorCode) {
			case 200:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_success), context.getString(R.string.weibo_renren));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_success), context.getString(R.string.weibo_renren));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_success), context.getString(R.string.weibo_renren));
				break;

			case 201:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_renren));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_renren));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_renren));
				break;

			// These codes count as authorization failures and clear the stored platform-3 session.
			case 2001: case 2002:
				message = String.format(context.getString(R.string.authorizationFailed), context.getString(R.string.weibo_renren));
				SocialAccountManager sam = SocialAccountManager.getInstance();
				sam.clearSession(context, 3);
				break;

			// These codes are reported with null messages.
			case 10512:
			case 10401:
				break;

			case 10400:
				message = String.format(context.getString(R.string.weibo_send_repeat), context.getString(R.string.weibo_renren));
				break;

			default:
				if (action == 0)
					message = String.format(context.getString(R.string.weibo_share_failed), context.getString(R.string.weibo_renren));
				else if (action == 1)
					message = String.format(context.getString(R.string.weibo_sign_failed), context.getString(R.string.weibo_renren));
				else if (action == 3)
					message = String.format(context.getString(R.string.weibo_recommend_failed), context.getString(R.string.weibo_renren));
			}
			break;

		case 4:
			// Platform 4 never gets a message; only the status code is passed.
			message = null;
			break;
		}
		// Always reached once callback is set, whatever errorCode resulted.
		callback.onResult(errorCode, message);
	}

	// loads the image to attach into imageData; returns whether one was loaded
	private boolean prepareImage() {
		boolean r = false;
		// do … while (false) lets each early case break straight to the single return of r.
		do {
			if (!withImage)
				break;

			// Action 3 always uses the bundled raw image and never looks for files.
			if (3 == action) {
				// for recommendations
				InputStream in = null;
				ByteArrayOutputStream out = null;
				try {
					in = context.getResources().openRawResource(R.raw.recommend_galmevel);
					// Copies the resource in 1024-byte chunks until read returns -1, so an image
					// of any size fits.
					byte[] b = new byte[1024];
					out = new ByteArrayOutputStream();
					int n;
					while ((n = in.read(b)) != -1)
						out.write(b, 0, n);
					imageData = out.toByteArray();
					// No file with this name is opened; the name only travels with the bytes into
					// the mode 3 post.
					imagePath = "recommend_galmevel.jpg";
					r = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					r = false;
				} catch (IOException e) {
					e.printStackTrace();
					r = false;
				} finally {
					// Streams are closed on both success and failure; an error while closing is
					// logged and leaves r unchanged.
					try {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Skips the file lookup, so a failed resource read returns false without trying
				// the files.
				break;
			}

			String name = null;
			// Platforms 1 and 2 each have their own saved picture in the app's files directory.
			if (1 == platform)
				name = "SignPic.png";
			else if (2 == platform)
				name = "SignPic_QQ.png";

			// Platforms other than 1 and 2 leave name null, so this looks for a file literally
			// called "null".
			imagePath = context.getFilesDir().getAbsolutePath() + "/" + name;
			File f = new File(imagePath);
			// openFileInput takes a bare file name, so the path is cut back to the name once the
			// file exists.
			if (f.exists())
				imagePath = name;
			else {
				// Fallback to the home screenshot when the platform-specific picture is missing.
				imagePath = context.getFilesDir().getAbsolutePath() + "/HomeScreenshot.jpg";
				f = new File(imagePath);
				// Same shortening as above: the existence check needs the full path, but
				// openFileInput takes only the name.
				if (f.exists())
					imagePath = "HomeScreenshot.jpg";
				else
					imagePath = null;
			}
	
			// Neither file was found, so no image is attached and the result stays false.
			if (null == imagePath)
				break;
	
			FileInputStream fis = null;
			ByteArrayOutputStream out = null;
			try {
				// openFileInput looks in the same files directory that was just checked, which is
				// why the bare name is enough.
				fis = context.openFileInput(imagePath);
				byte[] b = new byte[1024];
				out = new ByteArrayOutputStream();
				int n;
				while ((n = fis.read(b)) != -1)
					out.write(b, 0, n);
				imageData = out.toByteArray();
				// r becomes true only after every byte has been copied; an error during the read
				// leaves r false.
				r = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				r = false;
			} catch (IOException e) {
				e.printStackTrace();
				r = false;
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} while (false);
		// False when withImage is off, when no file exists, or when any read fails.
		return r;
	}

}
