package com.zalralor.helpers;

import android.graphics.Point;
import android.text.TextUtils;

import com.zalralor.app_31933.R;
import com.zalralor.models.DataRow;

public class UrlUtils {
	public static final String TAG = UrlUtils.class.getName();
	
	public static final String BLANK_IMAGE_URL = "http://cdn.imagehost.example/i/1-1/ca/aHR0cDovL21vYmlsZXJvYWRpZS5jb20vaW1nLzF4MS5wbmc,";
	public static final String BLANK_IMAGE_ENCODED_URL = "http://cdn.imagehost.example/i/1-1/ca/aHR0cDovL2Nkbi5tYmxyZC5jb20vaS8xLTEvY2EvYUhSMGNEb3ZMMjF2WW1sc1pYSnZZV1JwWlM1amIyMHZhVzFuTHpGNE1TNXdibWMs";

	
	public static String buildMoroUrl (String controller, String categoryId, String id, String dataType) {
		String moroUrl = Strings.build(new String[]{"moro://", controller});
		
		String sep = "?";
		if (!Utils.isEmpty(categoryId)) {
			moroUrl = Strings.build(new String[]{moroUrl, sep, "category_id=", categoryId});
			sep = "&";
		}
		
		if (!Utils.isEmpty(id)) {
			moroUrl = Strings.build(new String[]{moroUrl, sep, "id=", id});
			sep = "&";
		}
		
		if (!Utils.isEmpty(dataType)) {
			moroUrl = Strings.build(new String[]{moroUrl, sep, "data_type=", dataType});
		}
		
		return moroUrl;
	}
	
	/**
	 * show_id is appended after whatever the four-argument overload built, with "&" or, when that
	 * has no query yet, "?".
	 */
	public static String buildMoroUrl (String controller, String categoryId, String id, String dataType, String showId) {
		String moroUrl = buildMoroUrl(controller, categoryId, id, dataType);
		String sep = moroUrl.contains("?") ? "&" : "?";
		
		if (!Utils.isEmpty(showId)) {
			moroUrl = Strings.build(new String[]{moroUrl, sep, "show_id=", showId});
		}
		
		return moroUrl;
	}
	
	public static boolean isMoroImageUrl (String url) {
		boolean isMoro = false;
		
		// Both blank-image URLs carry "1-1" as token 4 and would pass the numeric test, so they
		// are rejected first, ignoring case.
		if (!Utils.isEmpty(url) && !url.equalsIgnoreCase(BLANK_IMAGE_URL) && (!url.equalsIgnoreCase(BLANK_IMAGE_ENCODED_URL))) {
			String[] tokens = url.split("/");
			isMoro = (tokens.length > 4) ? Utils.isNumeric(tokens[4].replace("-", "")) : false;
			
			if (!isMoro) {
				L.v(TAG, "Image URL not in MoRo format: " + url);
			}
		}
		
		return isMoro;
	}
	
	public static boolean isMoroUrl (String url) {
		return ((!Utils.isEmpty(url)) && (url.contains("moro://")));
	}
	
	public static boolean isMapUrl (String url) {
		return ((!Utils.isEmpty(url)) && (url.contains("maps.google.com")));
	}
	
	public static boolean isPlayStoreUrl (String url) {
		return ((!Utils.isEmpty(url)) && ((url.contains("market://") || url.contains("play.google.com"))));
	}

	public static boolean isPhoneUrl (String url) {
		return (!TextUtils.isEmpty(url) && url.startsWith("tel:"));
	}
	
	/**
	 * Returns the size in token 4 as Point(width, height), so "640-480" gives (640, 480); it
	 * returns null when the URL fails isMoroImageUrl or when token 4 has no second number, a
	 * failure the catch logs.
	 */
	public static Point getSize (String url) {
		Point size = null;
		
		if (isMoroImageUrl(url)) {
			try {
				String[] tokens = url.split("/");
				String[] dims = tokens[4].split("-");
				int originalWidth = Integer.parseInt(dims[0]);
				int originalHeight = Integer.parseInt(dims[1]);
				
				size = new Point(originalWidth, originalHeight);
			} catch (Exception e) {
				L.e(TAG, "Failed to get size from url: " + url, e);
			}
		}
		
		return size;
	}
	
	
	/**
	 * Helper method to take in a MoRo CDN URL of a photocard and update it for the GridView - but with the dimensions updated.
	 * 
	 * @param originalUrl the CDN image URL
	 * @param maxWidth the maximum width
	 * @param maxHeight the maximum height
	 * @return the rescaled URL, or the original URL if it can't be rescaled
	 */
	public static String changeWidthScaledPhotocard (String originalUrl, int maxWidth, int maxHeight) {
		if (isMoroImageUrl(originalUrl)) {
			try {
				String[] tokens = originalUrl.split("/");
				String[] dims = tokens[4].split("-");
				int width, height;
				boolean landscape = false;
				
				int originalWidth = Integer.parseInt(dims[0]);
				int originalHeight = Integer.parseInt(dims[1]);
				
				// Swaps so that originalWidth is the shorter side; the sides are swapped back when
				// token 4 is written, so maxWidth always bounds the short side and maxHeight the
				// long one.
				if (originalWidth > originalHeight) {
					landscape = true;
					originalWidth = Integer.parseInt(dims[1]);
					originalHeight = Integer.parseInt(dims[0]);
				}
				
				
				// Fits to maxWidth first, then clamps to maxHeight, with integer division
				// truncating: "480-640" with max 300x200 gives height 640*300/480 = 400, clamped
				// to 200, then width 200*480/640 = 150, so "150-200". A zero side throws
				// ArithmeticException, and the input URL is returned.
				width = maxWidth;
				height = (originalHeight * width) / originalWidth;
				
				if (height > maxHeight) {
					height = maxHeight;
					width = (height * originalWidth) / originalHeight;
				}
				
				
				// In the landscape case, "640-480" with max 300x400 is swapped to 480x640, fitted
				// to 300x400 and written back as "400-300".
				if (landscape)
					tokens[4] = Strings.build(new String[] {
						String.valueOf(height),
						"-",
						String.valueOf(width)
					});
				else
					tokens[4] = Strings.build(new String[] {
						String.valueOf(width),
						"-",
						String.valueOf(height)
					});
				
				
				// Requires at least six tokens; a shorter URL throws here, and the input URL is
				// returned.
				tokens[5] = "swpng";	// specify as .png to scale photo by WIDTH specified

				StringBuffer newUrl = new StringBuffer();
				// Token 1 is the empty gap between the two slashes after the scheme; keeping it
				// empty makes the join below put "//" back.
				tokens[1] = "";
				int count = 0;
				
				// String.split drops trailing empty strings, so a trailing "/" on the input does
				// not come back in the joined URL.
				for (String token : tokens) {
					if (count++ > 0)
						newUrl.append("/");
					
					newUrl.append(token);
				}
				
				L.v(TAG, "Orig (Backgrounds.GRID): " + originalUrl);
				L.v(TAG, "New (Backgrounds.GRID): " + newUrl.toString());

				// Assigned only after every parsing step has succeeded, so any exception leaves
				// the input URL to be returned.
				originalUrl = newUrl.toString();
			} catch (Exception e) {
				L.e(TAG, "Failed to manipulate grid background URL: " + originalUrl, e);
			}
		}
		
		return originalUrl;
	}
	
	
	/**
	 * Helper method to get all images for ListView and Gallery Views
	 */
	public static String getListImageUrl (DataRow row) {
		// Tries thumbnail, original image, img and fullsize in that order and returns the first
		// value that is neither null nor ""; if all four are empty, the last lookup's value is
		// returned.
		String url = row.getValue(R.string.K_THUMBNAIL);
		
		if (TextUtils.isEmpty(url)) {
			url = row.getValue(R.string.K_ORIGINAL_IMAGE);
			
			if (TextUtils.isEmpty(url)) {
				url = row.getValue(R.string.K_IMG);
				
				if (TextUtils.isEmpty(url))
					url = row.getValue(R.string.K_FULLSIZE);
			}
		}
		
		return url;
	}
	
	
	/**
	 * Helper method to get the image for detail views, preferring the full size one
	 */
	public static String getDetailImageUrl (DataRow row) {
		// Uses the same chain with the ends reversed: fullsize first and thumbnail last.
		String url = row.getValue(R.string.K_FULLSIZE);
		
		if (TextUtils.isEmpty(url)) {
			url = row.getValue(R.string.K_ORIGINAL_IMAGE);
			
			if (TextUtils.isEmpty(url)) {
				url = row.getValue(R.string.K_IMG);
				
				if (TextUtils.isEmpty(url))
					url = row.getValue(R.string.K_THUMBNAIL);
			}
		}
		
		return url;
	}
}
