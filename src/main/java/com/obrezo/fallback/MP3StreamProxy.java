package com.obrezo.fallback;

import android.util.Log;

import com.obrezo.apollo.IcecastInputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;

// This class proxies an mp3 stream by relaying the data from the remote server
// to a local client through a simple web server, reporting stream metadata
// to the listener along the way.
public class MP3StreamProxy extends StreamProxy implements Runnable {

	private static final int MAX_READ_SIZE = 2048;

	private static final String LOG_TAG = "MP3StreamProxy";
	
	


	public MP3StreamProxy(IcecastInputStream.MetadataListener listener, String url) {
		super(listener, url);
	}

	@Override
	protected void processRequest(HttpRequest request, Socket client) throws IOException {
		if (request == null) {
			return;
		}
		
		Log.d(LOG_TAG,"Processing");
		HttpResponse realResponse = download();
		if (realResponse == null) {
			return;
		}
		Log.d(LOG_TAG,"Downloading...");

		int metadataInterval = 0;
		for (Header h : realResponse.getAllHeaders()) {		
			// Matched case-insensitively; the last value wins. A non-numeric value throws out of
			// this method.
			if (h.getName().toLowerCase().equals("icy-metaint")) {
				metadataInterval = Integer.parseInt(h.getValue());
			}
		}

		InputStream is = realResponse.getEntity().getContent();
		if (metadataInterval != 0) {
			is = new IcecastInputStream(is, metadataInterval, listener);
		}


		// Send data back to client
		StatusLine line = realResponse.getStatusLine();
		HttpResponse mutated = new BasicHttpResponse(line);
		mutated.setHeaders(realResponse.getAllHeaders());


		Log.d(LOG_TAG,"Reading headers");
		StringBuilder httpString = new StringBuilder();
		httpString.append(mutated.getStatusLine().toString());
		httpString.append("\r\n");
		// Only Content-Type is forwarded, matched by exact case. An "ICY 200 OK" status reaches
		// the client as "HTTP/1.0 200 OK" because of the ICY line parser.
		for (Header h : mutated.getAllHeaders()) {
			if (h.getName().equals("Content-Type")) {
				httpString.append(h.getName()).append(": ")
				.append(h.getValue()).append("\r\n");
			}
		}
		httpString.append("\r\n");

		Log.d(LOG_TAG,httpString.toString());
		try {
			byte[] buffer = httpString.toString().getBytes();
			int readBytes = -1;
			Log.d(LOG_TAG,"Relaying to client");
			OutputStream clientOut = client.getOutputStream();
			clientOut.write(buffer, 0, buffer.length);

			// While we still get input from the server and are still running
			// copy data to client
			buffer = new byte[MAX_READ_SIZE];
			// Runs until the proxy stops. End of stream is turned into an exception, so it ends up
			// in the same path as a read error.
			while (isRunning) {
				readBytes = is.read(buffer);
				if (readBytes == -1) {
					throw new IOException("EOF downloading");
				} else if (readBytes > 0) {
					clientOut.write(buffer, 0, readBytes);
				}
			}
		} catch (Exception e) {
			// Log exception; the streams and the client socket are closed below
			Log.e(LOG_TAG, e.getMessage(), e);
		} finally {
			if (is != null) {
				is.close();
			}
			client.close();
		}

	}

	@Override
	protected HttpRequest readRequest(Socket client) throws IOException {
		InputStream is = client.getInputStream();
		BufferedReader parser = new BufferedReader(new InputStreamReader(is),1024);

		// Get the first line and parse it
		String firstLine = parser.readLine();
		// Example: "GET /audio HTTP/1.1" gives method "GET" and uri "audio". If the client sends
		// nothing, readLine returns null and this throws. Remaining request headers are never
		// read.
		StringTokenizer tok = new StringTokenizer(firstLine);
		String method = tok.nextToken();
		String uri = tok.nextToken();
		Log.d(LOG_TAG, uri);
		// Cut out the slash
		uri = uri.substring(1);
		Log.d(LOG_TAG, uri);

		return new BasicHttpRequest(method, uri);
	}
	
}
