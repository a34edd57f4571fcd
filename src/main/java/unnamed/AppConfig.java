/*
 * Parses the CP list XML with a pull parser. The depth-1 start tag sets the three public fields,
 * and each cp tag becomes a ProgrammeInfo added to the returned list.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The CP list XML: a root element with the attributes primary, secondary and splash, and one
 * element cp per content provider with the attributes id, name, logo and url.
 */
public final class AppConfig {
	public String primary;
	public String secondary;
	public String splashUrl;

	/** The CPs in document order; bad or missing data gives the CPs read so far. */
	public final ArrayList parse(byte[] data) {
		ArrayList list = new ArrayList();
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
				// Depth 1 is the root whatever its name. A root that is itself named cp is read
				// only for the three attributes.
				if (parser.getDepth() == 1) {
					// An attribute missing from the root leaves its field null. A later parse
					// overwrites all three fields.
					primary = parser.getAttributeValue(null, "primary");
					secondary = parser.getAttributeValue(null, "secondary");
					splashUrl = parser.getAttributeValue(null, "splash");
				} else if ("cp".equals(parser.getName())) {
					ProgrammeInfo cp = new ProgrammeInfo();
					// A missing or non-numeric id throws, and the catch below ends the parse with
					// the CPs added before this one.
					cp.position = Integer.parseInt(parser.getAttributeValue(null, "id"));
					// ProgrammeInfo fields are reused here: position holds id, title the name,
					// subtitle the logo, and summary the url.
					cp.title = parser.getAttributeValue(null, "name");
					cp.subtitle = parser.getAttributeValue(null, "logo");
					cp.summary = parser.getAttributeValue(null, "url");
					list.add(cp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
