package com.zalralor.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpClient {
	public static final String TAG = HttpClient.class.getName();
	private static final int TIMEOUT = 10000;
	private static final HttpClient instance = new HttpClient();

	public static HttpClient get() {
		return instance;
	}

	/**
	 * An unopened connection for the url, or null when the url is not valid.
	 */
	public URLConnection makeUrlConnection(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			return connection;
		} catch (IOException e) {
			L.e(TAG, "Bad url: " + url, e);
			return null;
		}
	}

	/**
	 * GETs the url, or POSTs jsonBody to it when that is not null, and returns the response body.
	 * A status of 400 or more throws.
	 */
	public String request(String url, String jsonBody) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) makeUrlConnection(url);
		if (connection == null)
			throw new IOException("Bad url: " + url);
		try {
			if (jsonBody != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(jsonBody.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() >= 400)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				body.write(buffer, 0, count);
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
