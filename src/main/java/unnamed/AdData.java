/*
 * Plain holder filled when the catalogue is read. Any list may be null, and AdConfigManager.save
 * skips null lists.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The whole ad catalogue as AdParser.getAds reads it.
 */
public final class AdData {

	public String statisticUrl;
	public ArrayList<LoadingAd> loadingAds;
	public ArrayList<ImageAd> imageAds;
	public ArrayList<FloatingAd> floatingAds;
	public ArrayList<VideoAdInfo> logoAds;
	public ArrayList<ContentAd> contentAds;
	public ArrayList<ThirdPlatform> thirdPlatforms;
}
