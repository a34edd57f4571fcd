/*
 * Bridges the ApiManager clients for platforms 1 to 4 and the key/value info store in DbOperator.
 * restoreSocialAccounts reads stored keys into fresh account and token objects and binds them to
 * each client; saveSession copies one client's live session back; clearSession deletes the cached
 * head image, resets the client and removes the keys. The three methods must agree on every key
 * name, since a key written under one name and read under another is never restored. All methods
 * are static, so the singleton carries no state.
 */
package unnamed;

import android.content.Context;

import galmevel.player.camera.R;

/**
 * Restores, persists and clears per-platform social login state kept as key/value info entries.
 * Platform ids 1 to 4 map to the Sina, QQ, Renren and Facebook clients in every method.
 */
public final class SocialAccountManager
{
	/**
	 * Eager singleton; getInstance always returns this same object, though every method is static
	 * and needs no instance.
	 */
	private static SocialAccountManager instance = new SocialAccountManager();
	
	/**
	 * Private so no other instance can be made.
	 */
	private SocialAccountManager()
	{}
	
	public static SocialAccountManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Rebuilds each platform's account and token from stored info and binds them to its client. A
	 * platform is skipped entirely when its stored uid is null, so the uid key marks a saved
	 * login.
	 */
	public static void restoreSocialAccounts(Context context)
	{
		// sina weibo
		SinaAccount sinaAccount = new SinaAccount();
		// Only the uid is tested; screen name, head URL, token and idTv3 may each come back null
		// and are bound as they are.
		sinaAccount.uid = DbOperator.getInstance().getInfoValue("sinaweibo_uid");
		if(sinaAccount.uid != null)
		{
			sinaAccount.screenName = DbOperator.getInstance().getInfoValue("sinaweibo_screenname");
			
			sinaAccount.headUrl = DbOperator.getInstance().getInfoValue("sinaweibo_headurl");
			// The cached head image is read from the app files directory under the account's own
			// file name. That is the same name the downloader writes to and clearSession deletes.
			sinaAccount.headDrawable = FileUtils.loadDrawable(context, sinaAccount.getFileName());
			// Sina starts the download before applying the placeholder, while the other platforms
			// apply the placeholder first. In both orders a download starts only when no cached
			// image exists and a head URL is stored.
			if(sinaAccount.headDrawable == null && sinaAccount.headUrl != null)
			{
				// Passes platform id 1, matching the id used with getAccount for Sina.
				HeadImageDownloader downloader = new HeadImageDownloader(context, 1, sinaAccount.headUrl);
				// Nothing from start is used; the placeholder below depends only on the file load
				// above.
				downloader.start();
			}
			
			// Example: no cached file and a stored URL gives a download plus the sina_head
			// placeholder; no file and no URL gives the placeholder alone.
			if(sinaAccount.headDrawable == null)
				sinaAccount.headDrawable = context.getResources().getDrawable(R.drawable.sina_head);
			
			SinaAccessToken sinaToken = new SinaAccessToken();
			sinaToken.token = DbOperator.getInstance().getInfoValue("sinaweibo_accesstoken");
			
			// idTv3 is passed to bind apart from the token, so it may be null while the token is
			// set.
			String idTv3 = DbOperator.getInstance().getInfoValue("sinaweibo_idtv3");
			
			// The bind happens even when the stored token is null, so a saved uid alone restores
			// the binding.
			ApiManager.getInstance().getAccount(1).bind(sinaAccount, sinaToken, idTv3);
		}
		
		// qq微博
		QqAccount qqAccount = new QqAccount();
		// QQ stores its uid under the userid key, the same name saveSession writes and
		// clearSession removes.
		qqAccount.uid = DbOperator.getInstance().getInfoValue("qqweibo_userid");
		if(qqAccount.uid != null)
		{
			qqAccount.screenName = DbOperator.getInstance().getInfoValue("qqweibo_username");
			
			qqAccount.headUrl = DbOperator.getInstance().getInfoValue("qqweibo_headurl");
			qqAccount.headDrawable = FileUtils.loadDrawable(context, qqAccount.getFileName());
			if(qqAccount.headDrawable == null)
			{
				qqAccount.headDrawable = context.getResources().getDrawable(R.drawable.qq_head);
				
				if(qqAccount.headUrl != null)
				{
					// Id 2 is the QQ client, matching getAccount(2) below.
					HeadImageDownloader downloader = new HeadImageDownloader(context, 2, qqAccount.headUrl);
					downloader.start();
				}
			}
			
			QqAccessToken qqToken = new QqAccessToken();
			// QQ needs both the token key and the token secret; each is copied even if the other
			// is null.
			qqToken.token = DbOperator.getInstance().getInfoValue("qqweibo_tokenkey");
			qqToken.tokenSecret = DbOperator.getInstance().getInfoValue("qqweibo_tokensecret");
			
			String idTv3 = DbOperator.getInstance().getInfoValue("qqweibo_idtv3");
			
			ApiManager.getInstance().getAccount(2).bind(qqAccount, qqToken, idTv3);
		}
		
		// 人人网
		RenrenAccount renrenAccount = new RenrenAccount();
		// The null test on this key is the only check before the Renren account is bound.
		renrenAccount.uid = DbOperator.getInstance().getInfoValue("renren_uid");
		if(renrenAccount.uid != null)
		{
			renrenAccount.screenName = DbOperator.getInstance().getInfoValue("renren_username");
			
			// Renren reads and writes the unprefixed key "headurl", unlike the prefixed keys of
			// the other platforms. saveSession and clearSession use the same key, so all three
			// must change together.
			renrenAccount.headUrl = DbOperator.getInstance().getInfoValue("headurl");
			renrenAccount.headDrawable = FileUtils.loadDrawable(context, renrenAccount.getFileName());
			if(renrenAccount.headDrawable == null)
			{
				// Renren and Facebook fall back to the app icon instead of a platform head image.
				renrenAccount.headDrawable = context.getResources().getDrawable(R.drawable.icon);
				
				if(renrenAccount.headUrl != null)
				{
					// Id 3 is the Renren client.
					HeadImageDownloader downloader = new HeadImageDownloader(context, 3, renrenAccount.headUrl);
					downloader.start();
				}
			}
			
			RenrenAccessToken renrenToken = new RenrenAccessToken();
			renrenToken.token = DbOperator.getInstance().getInfoValue("renren_token");
			// The refresh token is restored as stored, null included.
			renrenToken.refreshToken = DbOperator.getInstance().getInfoValue("renren_refreshtoken");
			try
			{
				// A missing or non-numeric stored value becomes 0. saveSession then treats that
				// token as expired and does not persist it again.
				renrenToken.expiresIn = Long.parseLong(DbOperator.getInstance().getInfoValue("renren_expiresin"));
			}
			catch(NumberFormatException e)
			{
				renrenToken.expiresIn = 0;
				// The trace is printed and restoring continues, so the failure never stops the
				// bind below.
				e.printStackTrace();
			}
			
			String idTv3 = DbOperator.getInstance().getInfoValue("renren_idtv3");
			
			ApiManager.getInstance().getAccount(3).bind(renrenAccount, renrenToken, idTv3);
		}
		
		// facebook
		FacebookAccount facebookAccount = new FacebookAccount();
		facebookAccount.uid = DbOperator.getInstance().getInfoValue("facebook_uid");
		if(facebookAccount.uid != null)
		{
			// Screen name and head URL may be null here; only the uid was checked.
			facebookAccount.screenName = DbOperator.getInstance().getInfoValue("facebook_screenname");
			facebookAccount.headUrl = DbOperator.getInstance().getInfoValue("facebook_headurl");
			
			facebookAccount.headDrawable = FileUtils.loadDrawable(context, facebookAccount.getFileName());
			if(facebookAccount.headDrawable == null)
			{
				facebookAccount.headDrawable = context.getResources().getDrawable(R.drawable.icon);
				
				if(facebookAccount.headUrl != null)
				{
					// Id 4 is the Facebook client.
					HeadImageDownloader downloader = new HeadImageDownloader(context, 4, facebookAccount.headUrl);
					downloader.start();
				}
			}
			
			AccessToken2 facebookToken = new AccessToken2();
			// Facebook has no refresh token; only the token and its expiry are restored.
			facebookToken.token = DbOperator.getInstance().getInfoValue("facebook_accesstoken");
			try
			{
				// Falls back to 0 exactly like the Renren expiry, with the same effect on the next
				// save.
				facebookToken.expires = Long.parseLong(DbOperator.getInstance().getInfoValue("facebook_accessexpires"));
			}
			catch(NumberFormatException e)
			{
				facebookToken.expires = 0;
				e.printStackTrace();
			}
			
			String idTv3 = DbOperator.getInstance().getInfoValue("facebook_idtv3");
			
			ApiManager.getInstance().getAccount(4).bind(facebookAccount, facebookToken, idTv3);
		}
	}
	
	/**
	 * Writes the client's current session for one platform; unknown platform ids do nothing. The
	 * core login keys are saved only when every required field is non-null. The head URL and idTv3
	 * are saved on their own, so they can outlast an incomplete login.
	 */
	public static void saveSession(int platform)
	{
		// Each case casts its client, token and account to the platform's own types; a client of
		// another type throws ClassCastException.
		switch(platform)
		{
		case 1:
			{
				SinaWeiboClient client = (SinaWeiboClient)ApiManager.getInstance().getAccount(1);
				// The client's token object must be non-null here; only the string inside it may
				// be null.
				String token = ((SinaAccessToken)client.token).token;
				
				SinaAccount account = ((SinaAccount)client.account);
				String uid = account.uid;
				String screenName = account.screenName;
				
				// All three strings must be present, e.g. a token and uid with a null screen name
				// writes none of the three keys.
				if(token != null && uid != null && screenName != null)
				{
					DbOperator.getInstance().saveInfo("sinaweibo_accesstoken", token);
					DbOperator.getInstance().saveInfo("sinaweibo_uid", uid);
					DbOperator.getInstance().saveInfo("sinaweibo_screenname", screenName);
				}
				
				if(account.headUrl != null)
					DbOperator.getInstance().saveInfo("sinaweibo_headurl", account.headUrl);
				
				if(client.idTv3 != null)
					DbOperator.getInstance().saveInfo("sinaweibo_idtv3", client.idTv3);
			}
			break;
		
		case 2:
			{
				QqClient client = (QqClient)ApiManager.getInstance().getAccount(2);
				// As in case 1, the token object itself must be non-null; its strings may be null.
				String token = ((QqAccessToken)client.token).token;
				String tokenSecret = ((QqAccessToken)client.token).tokenSecret;
				
				QqAccount account = ((QqAccount)client.account);
				String userId = account.uid;
				String userName = account.screenName;
				
				// Four fields gate QQ: any one missing writes none of the four keys.
				if(token != null && tokenSecret != null && userId != null && userName != null)
				{
					DbOperator.getInstance().saveInfo("qqweibo_tokenkey", token);
					DbOperator.getInstance().saveInfo("qqweibo_tokensecret", tokenSecret);
					DbOperator.getInstance().saveInfo("qqweibo_userid", userId);
					DbOperator.getInstance().saveInfo("qqweibo_username", userName);
				}
				
				if(account.headUrl != null)
					DbOperator.getInstance().saveInfo("qqweibo_headurl", account.headUrl);
				
				if(client.idTv3 != null)
					DbOperator.getInstance().saveInfo("qqweibo_idtv3", client.idTv3);
			}
			break;
		
		case 3:
			{
				RenrenClient client = (RenrenClient)ApiManager.getInstance().getAccount(3);
				String token = ((RenrenAccessToken)client.token).token;
				String refreshToken = ((RenrenAccessToken)client.token).refreshToken;
				long expiresIn = ((RenrenAccessToken)client.token).expiresIn;
				
				RenrenAccount account = ((RenrenAccount)client.account);
				String uid = account.uid;
				String userName = account.screenName;
				
				// Renren is saved only while expiresIn is later than the current time in
				// milliseconds. A value of 0 or any past instant skips the save.
				if(token != null && System.currentTimeMillis() < expiresIn && uid != null && userName != null)
				{
					DbOperator.getInstance().saveInfo("renren_token", token);
					// refreshToken is not part of the null check above, so it is passed to
					// saveInfo even when null.
					DbOperator.getInstance().saveInfo("renren_refreshtoken", refreshToken);
					// Stored as decimal text, which restoreSocialAccounts parses back with
					// Long.parseLong.
					DbOperator.getInstance().saveInfo("renren_expiresin", "" + expiresIn);
					DbOperator.getInstance().saveInfo("renren_uid", uid);
					DbOperator.getInstance().saveInfo("renren_username", userName);
				}
				
				if(account.headUrl != null)
					DbOperator.getInstance().saveInfo("headurl", account.headUrl);
				
				if(client.idTv3 != null)
					DbOperator.getInstance().saveInfo("renren_idtv3", client.idTv3);
			}
			break;
		
		case 4:
			{
				FacebookClient client = (FacebookClient)ApiManager.getInstance().getAccount(4);
				String token = ((AccessToken2)client.token).token;
				long expires = ((AccessToken2)client.token).expires;
				
				FacebookAccount account = ((FacebookAccount)client.account);
				String uid = account.uid;
				String screenName = account.screenName;
				
				// Facebook uses the same rule: an expiry not later than the current time skips the
				// core save.
				if(expires > System.currentTimeMillis() && token != null && uid != null && screenName != null)
				{
					DbOperator.getInstance().saveInfo("facebook_uid", uid);
					DbOperator.getInstance().saveInfo("facebook_screenname", screenName);
					DbOperator.getInstance().saveInfo("facebook_accesstoken", token);
					// Saved as decimal text so the restore's Long.parseLong reads back the same
					// value.
					DbOperator.getInstance().saveInfo("facebook_accessexpires", "" + expires);
				}
				
				if(account.headUrl != null)
					DbOperator.getInstance().saveInfo("facebook_headurl", account.headUrl);
				
				if(client.idTv3 != null)
					DbOperator.getInstance().saveInfo("facebook_idtv3", client.idTv3);
			}
			break;
		}
	}
	
	/**
	 * Deletes the cached head image first, because the file name comes from the client's account
	 * and that account is then cleared. After that it drops the client session and removes every
	 * stored key for the platform.
	 */
	public static void clearSession(Context context, int platform)
	{
		// getAccount must return a client with a non-null account for any id passed in, even one
		// outside 1 to 4, or this line throws before anything is cleared.
		String fileName = ApiManager.getInstance().getAccount(platform).account.getFileName();
		// No file name means no cached image to delete.
		if(fileName != null)
			FileUtils.deleteCacheFile(context, fileName);
		
		// The client is reset before the stored keys go, so for a moment the store still holds a
		// login the client no longer has.
		ApiManager.getInstance().getAccount(platform).clearSession();
		
		// Unknown platform ids match no case, so only the file deletion and client reset happen
		// for them.
		switch(platform)
		{
		case 1:
			{
				// Every Sina key that restore reads and save writes is removed, so the next
				// restore sees a null uid and skips the platform.
				DbOperator.getInstance().removeInfo("sinaweibo_screenname");
				DbOperator.getInstance().removeInfo("sinaweibo_uid");
				DbOperator.getInstance().removeInfo("sinaweibo_accesstoken");
				DbOperator.getInstance().removeInfo("sinaweibo_idtv3");
				DbOperator.getInstance().removeInfo("sinaweibo_headurl");
			}
			break;
		
		case 2:
			{
				DbOperator.getInstance().removeInfo("qqweibo_tokenkey");
				DbOperator.getInstance().removeInfo("qqweibo_tokensecret");
				DbOperator.getInstance().removeInfo("qqweibo_userid");
				DbOperator.getInstance().removeInfo("qqweibo_username");
				DbOperator.getInstance().removeInfo("qqweibo_idtv3");
				DbOperator.getInstance().removeInfo("qqweibo_headurl");
			}
			break;
		
		case 3:
			{
				DbOperator.getInstance().removeInfo("renren_uid");
				DbOperator.getInstance().removeInfo("renren_username");
				DbOperator.getInstance().removeInfo("renren_token");
				DbOperator.getInstance().removeInfo("renren_refreshtoken");
				DbOperator.getInstance().removeInfo("renren_expiresin");
				DbOperator.getInstance().removeInfo("renren_idtv3");
				DbOperator.getInstance().removeInfo("headurl");
			}
			break;
		
		case 4:
			{
				DbOperator.getInstance().removeInfo("facebook_uid");
				DbOperator.getInstance().removeInfo("facebook_screenname");
				DbOperator.getInstance().removeInfo("facebook_accesstoken");
				DbOperator.getInstance().removeInfo("facebook_accessexpires");
				DbOperator.getInstance().removeInfo("facebook_idtv3");
				DbOperator.getInstance().removeInfo("facebook_headurl");
			}
			break;
		}
	}
}
