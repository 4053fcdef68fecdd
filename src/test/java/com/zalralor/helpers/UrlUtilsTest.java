/*
 * Pins what UrlUtils does on fixed strings. It covers building moro links, telling URL kinds
 * apart, reading and rescaling the size segment of image-host photo URLs, and the field order used
 * to pick a row's list and detail images.
 */
package com.zalralor.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {
	private static final String PHOTO = "http://cdn.imagehost.example/i/600-400/ca/aGVsbG8";

	@Test
	public void buildsMoroUrls() {
		// Parameters come in the order category_id, id, data_type, show_id, and a null or empty
		// one is left out; with none left, the link has no "?".
		assertEquals("moro://news?category_id=5&id=7&data_type=html", UrlUtils.buildMoroUrl("news", "5", "7", "html"));
		assertEquals("moro://news?id=7", UrlUtils.buildMoroUrl("news", "", "7", null));
		assertEquals("moro://news?id=7&show_id=9", UrlUtils.buildMoroUrl("news", null, "7", null, "9"));
		assertEquals("moro://news", UrlUtils.buildMoroUrl("news", null, null, null, ""));
	}

	@Test
	public void recognisesUrlKinds() {
		assertTrue(UrlUtils.isMoroUrl("moro://news?id=1"));
		assertFalse(UrlUtils.isMoroUrl(null));
		assertTrue(UrlUtils.isMapUrl("http://maps.google.com/?q=1"));
		assertTrue(UrlUtils.isPlayStoreUrl("market://details?id=x"));
		assertTrue(UrlUtils.isPlayStoreUrl("https://play.google.com/store"));
		assertTrue(UrlUtils.isPhoneUrl("tel:123"));
		// The tel scheme counts only at the start of the string.
		assertFalse(UrlUtils.isPhoneUrl("http://tel:123"));
	}

	@Test
	public void readsAndRescalesPhotoSizes() {
		assertTrue(UrlUtils.isMoroImageUrl(PHOTO));
		assertFalse(UrlUtils.isMoroImageUrl(UrlUtils.BLANK_IMAGE_URL));
		// The segment after /i/ must be two numbers joined by "-". A non-numeric size makes the
		// URL not a photo URL, and a size with no "-" makes getSize return null.
		assertFalse(UrlUtils.isMoroImageUrl("http://cdn.imagehost.example/i/abc-def/ca"));
		assertEquals(new Point(600, 400), UrlUtils.getSize(PHOTO));
		assertNull(UrlUtils.getSize("http://cdn.imagehost.example/i/600400/ca/x"));
		// Traced: 600×400 with 200 and 250 becomes 250 wide and 400·250/600 = 166.67, kept as 166.
		// 400×600 with 100 and 250 becomes 100 wide and 600·100/400 = 150. In both, the segment ca
		// turns into swpng.
		assertEquals("http://cdn.imagehost.example/i/250-166/swpng/aGVsbG8", UrlUtils.changeWidthScaledPhotocard(PHOTO, 200, 250));
		assertEquals("http://cdn.imagehost.example/i/100-150/swpng/aGVsbG8",
				UrlUtils.changeWidthScaledPhotocard("http://cdn.imagehost.example/i/400-600/ca/aGVsbG8", 100, 250));
		String shortUrl = "http://cdn.imagehost.example/i/600-400";
		// A URL that ends at the size segment comes back unchanged.
		assertEquals(shortUrl, UrlUtils.changeWidthScaledPhotocard(shortUrl, 200, 250));
	}

	@Test
	public void imageUrlsFallBackInOrder() throws Exception {
		// Keys are unquoted and values single-quoted, which org.json's parser accepts. The list
		// image prefers thumbnail and the detail image prefers fullsize; empty values are skipped,
		// and with nothing usable the result is an empty string.
		DataRow all = new DataRow(new JSONObject("{thumbnail:'t', original_image:'o', img:'i', fullsize:'f'}"));
		assertEquals("t", UrlUtils.getListImageUrl(all));
		assertEquals("f", UrlUtils.getDetailImageUrl(all));
		DataRow some = new DataRow(new JSONObject("{original_image:'', img:'i'}"));
		assertEquals("i", UrlUtils.getListImageUrl(some));
		assertEquals("i", UrlUtils.getDetailImageUrl(some));
		DataRow one = new DataRow(new JSONObject("{thumbnail:'t'}"));
		assertEquals("t", UrlUtils.getDetailImageUrl(one));
		assertEquals("", UrlUtils.getListImageUrl(new DataRow(new JSONObject("{fullsize:''}"))));
	}
}
