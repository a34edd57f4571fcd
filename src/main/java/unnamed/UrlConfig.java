/*
 * Singleton holding the server URLs and hosts, built from string resources with a suffix and the
 * device type filled in. init must run first, because it sets the context that buildUrls reads.
 * nextSuffix steps through the candidate suffixes and rebuilds every URL each time; reset returns
 * to the empty suffix.
 */
package unnamed;

import android.content.Context;

import galmevel.player.camera.R;

public final class UrlConfig {
	private static UrlConfig instance = new UrlConfig();
	private String cpXmlUrl;
	private String versionXmlUrl;
	private String allChannelUrl;
	private String aboutUrl;
	private String adviceUrl;
	private String epgUrl;
	private String userHost;
	private String cmsHost;
	private String shareHost;
	private String blogHost;
	private String adHost;
	private String searchHost;
	private String weiboLoginUrl;
	private String weiboCallbackUrl;

	/**
	 * A fixed lookup address that depends neither on the suffix nor on init.
	 */
	public static String getIpLookupUrl() {
		return "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
	}

	private Context context;
	private String deviceType;

	private String suffix = "";
	/**
	 * Index of the next candidate suffix for nextSuffix; it only grows until reset sets it back to
	 * 0.
	 */
	private int suffixIndex = 0;
	private String[] suffixCandidates = new String[] { "1", "2" };

	private UrlConfig() {
	}

	public final void init(Context context) {
		this.context = context;
		this.deviceType = context.getString(R.string.deviceType);
		buildUrls(context);
	}

	public static UrlConfig getInstance() {
		return instance;
	}

	private void buildUrls(Context context) {
		// The first three templates take the suffix and then the device type, and the rest take
		// only the suffix; the ad host is read as it is, so it never changes with the suffix.
		cpXmlUrl = String.format(context.getString(R.string.cpxml), suffix, deviceType);
		versionXmlUrl = String.format(context.getString(R.string.versionxml), suffix, deviceType);
		allChannelUrl = String.format(context.getString(R.string.all_channel_url), suffix, deviceType);
		aboutUrl = String.format(context.getString(R.string.aboutUrl), suffix);
		adviceUrl = String.format(context.getString(R.string.adviceUrl), suffix);
		epgUrl = String.format(context.getString(R.string.epg_url), suffix);
		userHost = String.format(context.getString(R.string.HOST_USER), suffix);
		cmsHost = String.format(context.getString(R.string.HOST_CMS), suffix);
		shareHost = String.format(context.getString(R.string.HOST_SHARE), suffix);
		blogHost = String.format(context.getString(R.string.HOST_BLOG), suffix);
		searchHost = String.format(context.getString(R.string.HOST_SEARCH), suffix);
		adHost = context.getString(R.string.HOST_AD);
		weiboLoginUrl = String.format(context.getString(R.string.WEIBO_LOGIN_URL), suffix);
		weiboCallbackUrl = String.format(context.getString(R.string.WEIBO_LOGIN_CALLBACK), suffix);
	}

	/**
	 * Returns true while a candidate is left: with two candidates, calls give "1", then "2", then
	 * false (2 < 3) until reset. Calling it before init fails, because the context is still null.
	 */
	public final boolean nextSuffix() {
		if (suffixCandidates == null || suffixCandidates.length < suffixIndex + 1) {
			return false;
		}
		suffix = suffixCandidates[suffixIndex++];
		buildUrls(context);
		return true;
	}

	public final void reset() {
		suffix = "";
		suffixIndex = 0;
		buildUrls(context);
	}

	public final String getCpXmlUrl() {
		return cpXmlUrl;
	}

	public final String getVersionXmlUrl() {
		return versionXmlUrl;
	}

	public final String getAllChannelUrl() {
		return allChannelUrl;
	}

	public final String getAboutUrl() {
		return aboutUrl;
	}

	public final String getAdviceUrl() {
		return adviceUrl;
	}

	public final String getUserHost() {
		return userHost;
	}

	public final String getCmsHost() {
		return cmsHost;
	}

	public final String getBlogHost() {
		return blogHost;
	}

	public final String getAdHost() {
		return adHost;
	}

	public final String getWeiboLoginUrl() {
		return weiboLoginUrl;
	}

	public final String getWeiboCallbackUrl() {
		return weiboCallbackUrl;
	}
}
