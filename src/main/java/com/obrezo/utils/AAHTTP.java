/*
 * Sends one HTTP request per call over HttpURLConnection and returns the whole response as an
 * HttpResponse. The user agent and the basic authorization header are static state, set by
 * configureUserAgent and setDefaultAuthentication and read by each request. httpRequest writes
 * form parameters when given, reads the body from the error stream from status 400 up, and
 * disconnects in every case. HttpResponse then gives the status, headers and body as text or JSON.
 */
package com.obrezo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small HTTP client of the API: form-encoded requests with the app's user agent and, when set, the
 * default basic authentication.
 */
public class AAHTTP {
	private static String userAgent = "ObreZo";
	private static String defaultAuthorization;

	public static void configureUserAgent(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = "/" + info.versionName;
		} catch (Exception e) {
		}
		// If the package lookup fails, version stays empty and the agent is ObreZo followed
		// directly by the Android release in parentheses.
		userAgent = "ObreZo" + version + " (Android " + Build.VERSION.RELEASE + ")";
	}

	public static synchronized void setDefaultAuthentication(String username, String password) {
		// Username and password are joined with a colon and Base64-encoded on one line, as basic
		// authentication expects; getBytes uses the platform's default charset.
		defaultAuthorization = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
	}

	/** Pairs of keys and values, in order. */
	public static Map<String, String> buildStringMap(String... keysAndValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Pairs are read from the start, so an odd trailing key is dropped: (a, 1, b) gives {a=1}.
		// A repeated key keeps its first position but takes the later value.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	public static HttpResponse httpRequest(String url) throws IOException {
		return httpRequest("GET", url, true, null, null);
	}

	/** A POST of the given form parameters. */
	public static HttpResponse httpRequest(String url, Map<String, String> params) throws IOException {
		return httpRequest("POST", url, true, params, null);
	}

	public static HttpResponse httpRequest(String method, String url) throws IOException {
		return httpRequest(method, url, true, null, null);
	}

	public static HttpResponse httpRequest(String method, String url, boolean authenticate,
			Map<String, String> params, Map<String, String> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setRequestProperty("User-Agent", userAgent);
			String authorization;
			// Read under the same class lock that setDefaultAuthentication takes.
			synchronized (AAHTTP.class) {
				authorization = defaultAuthorization;
			}
			if (authenticate && authorization != null)
				connection.setRequestProperty("Authorization", authorization);
			// Caller headers are set after the defaults, so an Authorization or User-Agent entry
			// here replaces them.
			if (headers != null)
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (body.length() > 0)
						body.append('&');
					// Each key and value is URL-encoded as UTF-8 and joined with & in map order,
					// and a null value becomes empty: {q=a b, x=null} gives q=a+b&x=.
					body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
				byte[] bytes = body.toString().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = connection.getResponseCode();
			// From status 400 up the body comes from the error stream, which can be null; in that
			// case the response body is empty.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; )
					body.write(buffer, 0, n);
				in.close();
			}
			// The body is decoded as UTF-8, whatever charset the server declares.
			return new HttpResponse(status, connection.getResponseMessage(), connection.getHeaderFields(), body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}

	public static class HttpResponse {
		private final int statusCode;
		private final String statusMessage;
		private final Map<String, List<String>> headers;
		private final String body;

		HttpResponse(int statusCode, String statusMessage, Map<String, List<String>> headers, String body) {
			this.statusCode = statusCode;
			this.statusMessage = statusMessage;
			this.headers = headers;
			this.body = body;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		public String getStringBody() {
			return body;
		}

		/**
		 * Only 2xx counts as success, so both a 304 and a 404 return false.
		 */
		public boolean successful() {
			return statusCode >= 200 && statusCode < 300;
		}

		public void throwIfUnsuccessful() throws IOException {
			if (!successful())
				throw new IOException("HTTP " + statusCode + " " + statusMessage);
		}

		/** The body as a JSON object, or null when it is empty or not one. */
		public JSONObject getJSONBody() {
			try {
				return new JSONObject(body);
			} catch (JSONException e) {
				return null;
			}
		}

		public JSONArray getJSONArray() throws JSONException {
			return new JSONArray(body);
		}

		public String getHeaderField(String name) {
			// Names are matched ignoring case, the null key HttpURLConnection uses for the status
			// line is skipped, and only the first value of a matching header is returned.
			for (Map.Entry<String, List<String>> header : headers.entrySet())
				if (header.getKey() != null && header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty())
					return header.getValue().get(0);
			return null;
		}
	}
}
