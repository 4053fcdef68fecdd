/*
 * Checks how WebHelper turns a body into a full HTML page from a template. It covers theme
 * colours, line breaks, viewport width, right-to-left text and, with no network, disabled links.
 */
package com.zalralor.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {
	@Test
	public void detailFillsTheTemplateWithBodyAndTheme() {
		String html = WebHelper.constructWebDetail("<p>one</p>\n<p><span style=\"color: rgb(1, 2, 3)\">x</span></p>");
		// Inline rgb() colours are replaced by the theme's text colour, and newlines inside HTML
		// input are kept, while plain text gets a <br /> for each newline.
		assertTrue(html.contains("<div class=\"container\"><p>one</p>\n<p><span style=\"color: #212121\">x</span></p></div>"));
		assertTrue(WebHelper.constructWebDetail("one\ntwo").contains("<div class=\"container\">one<br />two</div>"));
		assertTrue(html.contains("body { color: #212121;"));
		assertTrue(html.contains("a { color: #2979FF;  }"));
		assertTrue(html.contains("width=" + Utils.getDeviceWidth() + ","));
		// Right-to-left text adds the rtl class; a missing template yields an empty string.
		assertTrue(WebHelper.constructWebDetail("שלום").contains("class=\"container rtl\""));
		assertEquals("", WebHelper.constructWebDetail("x", "htmltemplates/missing.html"));
	}

	@Test
	public void offlineDetailHidesAndDisablesLinks() {
		ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page hides links by CSS and points every href at
		// javascript:void();, with single quotes turned into double.
		shadowOf(cm).setActiveNetworkInfo(null);
		String html = WebHelper.constructWebDetail("<a href='http://example.org/'>link</a>");
		assertTrue(html.contains("a { color: #2979FF; display: none; }"));
		assertTrue(html.contains("<a href=\"javascript:void();\">link</a>"));
	}

	@Test
	public void linksAndTags() {
		assertEquals("<a href=\"javascript:void();\">x</a>", WebHelper.disableLinks("<a href=\"http://a.b/\">x</a>"));
		assertTrue(WebHelper.isHtml("<b class='x'>"));
		assertTrue(WebHelper.isHtml("<b>text</b>"));
		// A bare "<" between words is not taken as a tag.
		assertFalse(WebHelper.isHtml("1 < 2"));
	}
}
