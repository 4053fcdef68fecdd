/*
 * Fills an HTML template from the app's assets with a body, theme colors, the device width and
 * link styling, and returns the page as a string. constructWebDetail loads the template, uses
 * isHtml to give plain-text bodies line breaks, replaces the $...$ placeholders and adds an rtl
 * class for bodies that are not left-to-right. When the network is down, it hides links and
 * neutralizes them through disableLinks. An empty template gives "".
 */
package com.zalralor.helpers;

import android.content.res.AssetManager;

import com.zalralor.app_31933.R;
import com.zalralor.config.ThemeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Bidi;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebHelper {
	public static final String TAG = WebHelper.class.getName();
	private static final String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
	
	
	
	/**
	 * readLine drops line endings, so the asset's lines are joined with no separator; an
	 * unreadable asset is logged and yields null.
	 */
	private static String constructWebTemplate (String htmlFilename) {
		AssetManager am = App.get().getResources().getAssets();
			
		StringBuilder sb = new StringBuilder();
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(htmlFilename)))) {
			String line;
			
			while ((line = br.readLine()) != null)
				sb.append(line);
		} catch (IOException e) {
			L.e(TAG, "", e);
			return null;
		}
		
		return sb.toString();
	}
	
	
	
	public static String constructWebDetail (final String body) {
		return constructWebDetail(body, "htmltemplates/web_detail.html");
	}
	
	
	
	public static String constructWebDetail (final String body, String htmlFilename) {
		String template = constructWebTemplate(htmlFilename);
		String result;
		
		if (!Utils.isEmpty(template)) {
			ThemeManager themes = ThemeManager.get();
			
			result = body;
			
			// A body with no tag in it is plain text: its newlines are turned into <br />.
			if (!isHtml(result))
				result = result.replaceAll("\n", "<br />");
			
			result = Strings.replaceValues(template, "$body$", result);
			
			// Runs after the body is inserted, so inline "color: rgb(r, g, b)" styles inside the
			// body are also forced to the theme's main text color.
			result = result.replaceAll("color: rgb\\(\\d+, \\d+, \\d+\\)", "color: " + GraphicsHelper.removeAlpha(themes.getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR)));
			result = Strings.replaceValues(result, "$textcolor$", GraphicsHelper.removeAlpha(themes.getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR)));
			
			// The mask drops the alpha byte, so 0x80FF8800 becomes "#FF8800".
			String hexColor = String.format("#%06X", (0xFFFFFF & ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR)));
			result = Strings.replaceValues(result, "$linkcolor$", hexColor);
			
			result = Strings.replaceValues(result, "$width$", String.valueOf(Utils.getDeviceWidth()));
			
			if (Utils.isNetworkUp())
				result = result.replace("$linkdisplay$", "");
			else
				result = result.replace("$linkdisplay$", "display: none;");
			
			// mark the container as right-to-left when the body text isn't left-to-right
			Bidi bidi = new Bidi(body, Bidi.DIRECTION_LEFT_TO_RIGHT);
			// Direction is judged from the original body, not the filled page; isLeftToRight is
			// false as soon as any right-to-left run exists, so mixed text also gets the rtl
			// class.
			if (!bidi.isLeftToRight()) {
				result = Strings.replaceValues(result, 
						"class=\"container\"", "class=\"container rtl\"");
			}
			
			
			if (!Utils.isNetworkUp())
				result = disableLinks(result);
		} else 
			result = "";
		
		return result;
	}
	
	
	public static String disableLinks (String text) {
		String lText = text;
		
		try {
			// The match is non-greedy and case-sensitive: href='a.html' becomes
			// href="javascript:void();", while unquoted values and uppercase HREF are left alone.
			String pattern = "href=(\"|')(.*?)(\"|')";
			lText = lText.replaceAll(pattern, "href=\"javascript:void();\"");
		} catch (Exception e) {
			L.e(TAG, "", e);
		}
		
		return lText;
	}
	
	
	/**
	 * True when any "<...>" span appears, and quoted parts inside it may contain ">"; "a < b" is
	 * false, but "1 < 2 > 0" counts as HTML.
	 */
	public static boolean isHtml (String tag) {
		Pattern pattern = Pattern.compile(HTML_TAG_PATTERN);
		Matcher matcher = pattern.matcher(tag);
		
		return matcher.find();
	}
}
