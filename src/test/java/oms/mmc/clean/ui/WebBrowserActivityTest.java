/*
 * Checks the in-app browser opened through goBrowser: the first load, links kept in the web view,
 * back navigation through the page history, and links handed to other apps. The ShadowWebView
 * records loads and goBack calls, and it lets the test set whether the page has history.
 */
package oms.mmc.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebBrowserActivityTest extends AppTestBase {

	private WebBrowserActivity open(String url) {
		// goBrowser starts from the application context, and the recorded intent is then used to
		// build the activity.
		WebBrowserActivity.goBrowser(app(), url);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
	}

	private WebView web(WebBrowserActivity browser) {
		return (WebView) browser.findViewById(R.id.layout_webview);
	}

	@Test
	public void opensThePageAndGoesBackThroughItsHistory() {
		WebBrowserActivity browser = open("http://m.company.example/Shop");
		ShadowWebView web = shadowOf(web(browser));
		assertEquals("http://m.company.example/Shop", web.getLastLoadedUrl());
		// The progress bar is shown as the page starts loading.
		assertEquals(View.VISIBLE, browser.findViewById(R.id.web_progressbar).getVisibility());

		// An ordinary http link loads in the same web view.
		web.getWebViewClient().shouldOverrideUrlLoading(web(browser), "http://m.company.example/Index/message");
		assertEquals("http://m.company.example/Index/message", web.getLastLoadedUrl());
		web.setCanGoBack(true);
		// With history present, the top bar's left button goes back one page and keeps the
		// activity open; without history, the back key finishes it.
		browser.getTopBarView().getLeftButton().performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(!browser.isFinishing());
		web.setCanGoBack(false);
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void specialLinksLeaveTheWebView() {
		WebBrowserActivity browser = open("http://m.company.example/Shop");
		WebViewClient client = shadowOf(web(browser)).getWebViewClient();
		// With activity checking on, starting an intent that nothing resolves throws, so a link
		// with no app to open it falls back to the web view.
		shadowOf(app()).checkActivities(true);

		// WeChat is not installed: the link stays in the page
		client.shouldOverrideUrlLoading(web(browser), "http://weixin.qq.com/r/abc");
		assertEquals("http://weixin.qq.com/r/abc", shadowOf(web(browser)).getLastLoadedUrl());

		// With checking off, intents are recorded without being resolved.
		shadowOf(app()).checkActivities(false);
		// The number after "mc;" becomes a tel: URI.
		client.shouldOverrideUrlLoading(web(browser), "wtai://wp/mc;10086");
		assertEquals("tel:10086", shadowOf(app()).getNextStartedActivity().getDataString());
		client.shouldOverrideUrlLoading(web(browser), "mailto:a@b.example");
		assertEquals("mailto:a@b.example", shadowOf(app()).getNextStartedActivity().getDataString());
		// An .apk link is handed to another app as a view intent.
		client.shouldOverrideUrlLoading(web(browser), "http://dl.example/app.apk");
		assertEquals("http://dl.example/app.apk", shadowOf(app()).getNextStartedActivity().getDataString());
		// A Play web link is rewritten to a market: URI aimed at the Play Store package.
		client.shouldOverrideUrlLoading(web(browser), "https://play.google.com/store/apps/details?id=com.example.app");
		Intent play = shadowOf(app()).getNextStartedActivity();
		assertEquals("market://details?id=com.example.app", play.getDataString());
		assertEquals("com.android.vending", play.getPackage());
	}
}
