/*
 * Lazily creates one shared XmlPullParserFactory and caches it. If creation throws, the stack
 * trace is printed, null is returned and the next call tries again.
 */
package net.ralrivia.wxqd.activity.common;

import org.xml.sax.helpers.XMLReaderFactory;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlSerialization {
	private static XmlPullParserFactory parserFactory;
	private static XMLReaderFactory xmlReaderFactory;

	public static XmlPullParserFactory getParserFactory() {
		if (parserFactory == null)
			try {
				parserFactory = XmlPullParserFactory.newInstance();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		return parserFactory;
	}

}
