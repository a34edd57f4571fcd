/*
 * Stand-in for the social sign-in SDK's client base. The sign-in service is not available here: the
 * authorisation URL is a page of the stand-in server (WEIBO_LOGIN_URL), whose redirect to
 * WEIBO_LOGIN_CALLBACK carries a code; requestToken trades the code for the account at the
 * server's token page, and the API calls go to its api pages.
 */
package unnamed;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocialAccount {
	public AccountSlot account;
	public AccessToken token;
	public String idTv3;
	private final int platform;
	private String code;

	SocialAccount(int platform) {
		this.platform = platform;
		clearSession();
	}

	abstract AccountSlot newAccount();

	abstract AccessToken newToken();

	/** The platform's own error type for an error reply. */
	GraphApiException error(int code, String message) {
		return new ApiErrorException("{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}");
	}

	/** Reads the platform's own token fields from the token reply. */
	void readToken(JSONObject reply) {
	}

	public boolean isLoggedIn() {
		return account.uid != null && token.token != null;
	}

	public void bind(AccountSlot account, AccessToken token, String idTv3) {
		this.account = account;
		this.token = token;
		this.idTv3 = idTv3;
	}

	public void clearSession() {
		bind(newAccount(), newToken(), null);
		code = null;
	}

	private static String base() {
		String login = UrlConfig.getInstance().getWeiboLoginUrl();
		return login.substring(0, login.lastIndexOf('/') + 1);
	}

	public String getAuthUrl() {
		return UrlConfig.getInstance().getWeiboLoginUrl() + "?client_id=" + platform + "&redirect_uri="
				+ URLEncoder.encode(UrlConfig.getInstance().getWeiboCallbackUrl());
	}

	/** True when the URL is the callback with a code, which is kept for requestToken. */
	public boolean handleRedirect(String url) {
		if (!url.startsWith(UrlConfig.getInstance().getWeiboCallbackUrl()))
			return false;
		code = OAuthUtils.parseUrl(url).getString("code");
		return code != null;
	}

	public void requestToken() throws ClientProtocolException, IOException, GraphApiException {
		Bundle p = new Bundle();
		p.putString("client_id", String.valueOf(platform));
		p.putString("code", code);
		JSONObject reply = call("token", p);
		try {
			account.uid = reply.getString("uid");
			account.screenName = reply.getString("screen_name");
			account.headUrl = reply.optString("avatar", null);
			token.token = reply.getString("access_token");
			token.uid = account.uid;
			readToken(reply);
		} catch (JSONException e) {
			throw new ClientProtocolException(e);
		}
	}

	public String post(String status) throws IOException, GraphApiException {
		return post(status, null, null, null);
	}

	public String post(String status, String text) throws IOException, GraphApiException {
		return post(status, text, null, null);
	}

	public String post(String status, byte[] image, String imageName) throws IOException, GraphApiException {
		return post(status, null, image, imageName);
	}

	private String post(String status, String text, byte[] image, String imageName) throws IOException, GraphApiException {
		Bundle p = new Bundle();
		p.putString("status", text == null ? status : status + text);
		if (image != null) {
			p.putString("pic", new String(Base64Codec.encode(image)));
			p.putString("pic_name", imageName);
		}
		return api("post", p).toString();
	}

	/** An API call in the signed-in user's name; answers the reply, or throws its error. */
	JSONObject api(String name, Bundle p) throws IOException, GraphApiException {
		p.putString("client_id", String.valueOf(platform));
		p.putString("access_token", token.token);
		return call("api/" + name, p);
	}

	private JSONObject call(String page, Bundle p) throws IOException, GraphApiException {
		HttpURLConnection c = (HttpURLConnection) new URL(base() + page).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(OAuthUtils.encodeBundle(p).getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				body.write(b, 0, n);
		}
		try {
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			JSONObject e = reply.optJSONObject("error");
			if (e != null)
				throw error(e.getInt("code"), e.optString("message"));
			return reply;
		} catch (JSONException e) {
			throw new ClientProtocolException(e);
		}
	}
}
