/*
 * Turns a reply shaped like a response element holding a size element into a BasicResult, keeping
 * only the size and skipping every other child element with its content. Null or empty input gives
 * null; any other root element or malformed XML throws.
 */
package com.oppo.statistics.net;

import android.text.TextUtils;

import com.oppo.statistics.model.BasicResult;
import com.oppo.statistics.util.Utilities;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
	private static void skipUnknownTag(XmlPullParser parser) throws Exception {
		String tag = parser.getName();
		int type = 0;
		// Advances to the END_TAG whose name matches the start tag, so the require call after it
		// holds.
		while ((type = parser.next()) > 0) {
			if (type == XmlPullParser.END_TAG
					&& parser.getName().equals(tag)) {
				break;
			}
		}
	}

	public static BasicResult parseBasicResult(String xml) throws Exception {
		if (!TextUtils.isEmpty(xml)) {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));

			BasicResult obj = new BasicResult();
			parser.nextTag();
			// The root must be "response" with no namespace, or require throws.
			parser.require(XmlPullParser.START_TAG, "", "response");
			// nextTag throws if anything other than whitespace appears between child elements.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				parser.require(XmlPullParser.START_TAG, "", name);
				if ("size".equals(name)) {
					// nextText leaves the parser on the closing size tag.
					obj.setSize(Utilities.getInt(parser.nextText()));
				} else {
					skipUnknownTag(parser);
				}
				parser.require(XmlPullParser.END_TAG, "", name);
			}
			parser.require(XmlPullParser.END_TAG, "", "response");

			return obj;
		}
		return null;
	}
}
