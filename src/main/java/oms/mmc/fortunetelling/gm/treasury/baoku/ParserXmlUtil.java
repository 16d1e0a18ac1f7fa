/*
 * Downloads an XML feed and turns each item element into an AppInfo, using an XmlPullParser that
 * reads the stream as UTF-8. parseXmlFromNet opens a URL connection, buffers the stream and hands
 * it to parseXmlByFileName. It closes the streams whether parsing succeeds or throws. The parser
 * walks events until the end of the document. An item start tag creates a fresh AppInfo, known
 * child tags copy their text into its fields, and the item end tag appends it to the result list.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserXmlUtil {
	

	/**
	 * Connection and parse failures reach the caller as IOException or XmlPullParserException; no
	 * partial list is returned.
	 */
	public static List<AppInfo> parseXmlFromNet(String urlPath) throws IOException, XmlPullParserException {
		URL url = new URL(urlPath);
		List<AppInfo> result = null;
		InputStream is = url.openConnection().getInputStream();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(is);
			result = parseXmlByFileName( bis);
			return result;
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}
	
	/**
	 * Returns an empty list when the document holds no item elements.
	 */
	public static List<AppInfo> parseXmlByFileName(InputStream is) throws XmlPullParserException, IOException {
		List<AppInfo> appList = new ArrayList<AppInfo>();
		AppInfo appInfo = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
		
		L.v("PullParseXML", "PullParseXML....start....");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("item".equals(nodeName)) {
					appInfo = new AppInfo();
				}
				// Child tags met before the first item start tag are skipped because appInfo is
				// still null.
				if ("id".equals(nodeName) && appInfo != null) {
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, which the next() at the bottom of the loop then steps past.
					String text=xmlPullParser.nextText();
					appInfo.setId(text);
				}
				if ("title".equals(nodeName) && appInfo != null) {
					appInfo.setPluginName(xmlPullParser.nextText());
				}
				if ("introduceLink".equals(nodeName) && appInfo != null) {
					appInfo.setIntroduceLink(xmlPullParser.nextText());
				}
				if ("icon".equals(nodeName) && appInfo != null) {
					appInfo.setIconUrl(xmlPullParser.nextText());
				}
				if ("versionCode".equals(nodeName) && appInfo != null) {
					// Text that is not a whole number makes Integer.parseInt throw
					// NumberFormatException, which ends the whole parse with no list returned.
					appInfo.setVersionCode(Integer.parseInt(xmlPullParser.nextText()));
				}
				if ("versionName".equals(nodeName) && appInfo != null) {
					appInfo.setVersionName(xmlPullParser.nextText());
				}
				if ("packageName".equals(nodeName) && appInfo != null) {
					String text=xmlPullParser.nextText();
					appInfo.setPackageName(text);
				}
				if ("packageUrl".equals(nodeName) && appInfo != null) {
					appInfo.setPackageUrl(xmlPullParser.nextText());
				}
				if ("introduction".equals(nodeName) && appInfo != null) {
					appInfo.setIntroduction1(xmlPullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// For <item><id>7</id><title>A</title></item>, the start tag creates the object,
				// id and title fill it with "7" and "A", and this end tag adds it to the list.
				if ("item".equals(nodeName)) {
					appList.add(appInfo);
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return appList;
	}

}
