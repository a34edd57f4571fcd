/*
 * Extends the channel parser by handling its two non-channel elements. Each category element adds
 * an IdNamePair, and a channellist element replaces both the category list and the title token.
 */
package unnamed;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * A channel list XML with its categories ({@code <category id="1" name="..."/>}, into
 * {@link #extraList} as IdNamePair) and its title ({@code <channellist title="...">}, into
 * {@code result.token}): the all-channel list and a channel's sub-list.
 */
public final class ChannelListParser extends ChannelXmlParser {
	public ArrayList extraList = new ArrayList();
	public final Result result = new Result();

	public static final class Result {
		public Token token = new Token();
	}

	@Override
	void onElement(XmlPullParser parser) {
		if ("category".equals(parser.getName())) {
			IdNamePair pair = new IdNamePair();
			// A missing or non-numeric id becomes -1.
			pair.id = intValue(parser, "id", -1);
			pair.name = parser.getAttributeValue(null, "name");
			extraList.add(pair);
		} else if ("channellist".equals(parser.getName())) {
			// A new list is made at each channellist start, so categories read before that tag are
			// dropped.
			extraList = new ArrayList();
			result.token = new Token();
			result.token.value = parser.getAttributeValue(null, "title");
		}
	}
}
