/*
 * Pull-parses channel XML from a byte array. Each start tag named channel becomes a VideoInfo
 * through readChannel. Every other start tag goes to the onElement hook, which subclasses such as
 * ChannelListParser override to collect extra data. The loop ends at END_DOCUMENT or at the first
 * exception.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a channel list XML, one element a channel:
 * {@code <channellist><channel id="1" name="..." logo="..." icon="..." urlstatus="1" type="1"
 * tag="" referer="" cpid="1" cpname="..." price="0" letter="A" categories="1,2"/></channellist>}.
 * Other elements go to {@link #onElement}. Bad data gives the channels read so far.
 */
public class ChannelXmlParser {

	public final ArrayList parse(byte[] data) {
		ArrayList list = new ArrayList();
		// Null input gives an empty list, never null, so callers need no null check.
		if (data == null) {
			return list;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(data), "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("channel".equals(parser.getName())) {
					list.add(readChannel(parser));
				} else {
					onElement(parser);
				}
			}
		} catch (Exception e) {
			// A channel whose categories attribute fails to parse is not added, because
			// readChannel throws before returning it.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Called for every start tag except channel; the default does nothing with it.
	 */
	void onElement(XmlPullParser parser) {
	}

	/**
	 * Returns defValue when the attribute is missing, empty or not a number. Whitespace is trimmed
	 * first, so " 7 " gives 7.
	 */
	static int intValue(XmlPullParser parser, String name, int defValue) {
		String value = parser.getAttributeValue(null, name);
		try {
			return value == null || value.length() == 0 ? defValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * Copies attributes into VideoInfo fields under their existing names: for example, name goes
	 * to logoUrl, cpid to fps, price to quality and categories to rates.
	 */
	private static VideoInfo readChannel(XmlPullParser parser) {
		VideoInfo info = new VideoInfo();
		info.index = intValue(parser, "id", -1);
		info.logoUrl = parser.getAttributeValue(null, "name");
		info.subtitle = parser.getAttributeValue(null, "logo");
		info.category = parser.getAttributeValue(null, "icon");
		info.description = parser.getAttributeValue(null, "urlstatus");
		info.playType = intValue(parser, "type", -1);
		info.tag = parser.getAttributeValue(null, "tag");
		info.referer = parser.getAttributeValue(null, "referer");
		info.fps = intValue(parser, "cpid", -1);
		info.actors = parser.getAttributeValue(null, "cpname");
		info.quality = intValue(parser, "price", -1);
		String letter = parser.getAttributeValue(null, "letter");
		// Only the first character of letter is kept. A missing or empty attribute leaves
		// separator at its default.
		if (letter != null && letter.length() > 0) {
			info.separator = letter.charAt(0);
		}
		String categories = parser.getAttributeValue(null, "categories");
		if (categories != null && categories.length() > 0) {
			// "1,2" gives rates {1, 2}. Unlike intValue, a non-numeric id here throws
			// NumberFormatException out of readChannel.
			String[] ids = categories.split(",");
			info.rates = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				info.rates[i] = Integer.parseInt(ids[i].trim());
			}
		}
		return info;
	}
}
