/*
 * Walks an XML stream with the platform pull parser and copies the text of the respCode and
 * respDesc elements into an UpompResult. All other events are skipped, and parse or I/O errors
 * propagate to the caller.
 */
package net.ralrivia.wxqd.activity.movieticket.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析银联手机支付 (upomp) 的 XML 返回报文, 取出 respCode 和 respDesc
 */
public class UpompPrase {

	public static UpompResult getTaxiStatus(InputStream in) throws Exception {
		UpompResult result = new UpompResult();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			// Tags match by name at any depth, so if a tag repeats, the last one wins, and a
			// missing tag leaves that field null. nextText throws if the element contains child
			// tags.
			if ("respCode".equals(parser.getName())) {
				result.setRespCode(parser.nextText());
			} else if ("respDesc".equals(parser.getName())) {
				result.setRespDesc(parser.nextText());
			}
		}
		return result;
	}
}
