/*
 * Four independent static helpers that share no state: a hex SHA-1 digest, a readable byte size,
 * escaping text for a JavaScript string literal, and writing a title, text and content intent into
 * a Notification.
 */
package com.obrezo.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utils {
	/** Hex SHA-1 of the text's UTF-8 bytes. */
	public static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// The mask b & 0xff turns the signed byte into 0 to 255, so %02x always gives two
			// digits; byte -1 gives ff.
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java guarantees both SHA-1 and UTF-8, so either checked exception is rethrown as an
			// unchecked one.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For example 512 gives "512 bytes", 1536 gives "1.5 KB", 5 * 1024 * 1024 gives "5.0 MB". */
	public static String byteCountToDisplaySize(long bytes) {
		if (bytes < 1024)
			return bytes + " bytes";
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes / 1024.0;
		int unit = 0;
		// The unit guard keeps the index on TB; 2^50 bytes divides down to 1024 and prints "1024.0
		// TB".
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// Locale.US keeps a dot as the decimal mark on any device locale.
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	/** Escapes text for a double-quoted JavaScript string literal. */
	public static String javascriptEscapeString(String text) {
		if (text == null)
			return "";
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\'': out.append("\\'"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					out.append(String.format("\\u%04x", (int) c));
				else
					out.append(c);
			}
		}
		return out.toString();
	}

	/** What the removed Notification.setLatestEventInfo set: title, text and content intent. */
	public static void setLatestEventInfo(Notification notification, Context context, CharSequence title,
			CharSequence text, PendingIntent contentIntent) {
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = contentIntent;
	}
}
