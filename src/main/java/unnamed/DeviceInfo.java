/*
 * Plain holder of public fields: width and height are ints and the rest are strings, none checked.
 */
package unnamed;

/** The screen and device facts GalmevelApplication.getSystemInfo reads once. */
public final class DeviceInfo {
	public String resolution;
	public String screenTier;
	public int width;
	public int height;
	public String manufacturer;
	public String osVersion;
	public String model;
	public String deviceId;
	public String deviceKey;
}
