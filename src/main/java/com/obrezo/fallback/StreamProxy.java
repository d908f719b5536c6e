/*
 * Runs a small local server that hands each accepted client to the subclass's readRequest and
 * processRequest. The constructor binds a ServerSocket with an OS-chosen port and a 5-second
 * accept timeout, and start runs the accept loop on a new thread at audio priority. download
 * fetches the remote URL with Icy-Metadata requested, through an HttpClient whose connections
 * accept "ICY" status lines. It records the icy-br bitrate, reports 401 to the AuthListener and
 * clears the disconnected flag. stop clears isRunning, interrupts the thread, closes the current
 * client under the object lock and waits for the thread.
 */
package com.obrezo.fallback;

import android.util.Log;

import com.obrezo.apollo.IcecastInputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

abstract public class StreamProxy implements Runnable {

	private static final String LOG_TAG = "StreamProxy";

	private Thread thread;

	/**
	 * Cleared only by stop; the accept loop, the per-client loop and the subclass's copy loop all
	 * check it.
	 */
	protected boolean isRunning = true;

	private ServerSocket socket;

	/**
	 * Zero asks the OS for any free port; it is replaced by the bound port at 514 and stays zero
	 * if binding fails.
	 */
	private int port = 0;
	
	private String url;

	protected IcecastInputStream.MetadataListener listener;

	private int bitrateHint;
	private AuthListener authListener;

	// Whether the stream is being received over a WiFi connection.
	protected volatile boolean wifiConnection;

	/**
	 * Starts true, is cleared only when download gets a response and is set again when run catches
	 * a failure; AndroidBasedPlayer's watchdog polls it to decide on reconnecting.
	 */
	volatile boolean disconnected = true;
	/**
	 * Guarded by this object's lock so that stop, on another thread, can close it and break a
	 * blocked read or write in processRequest.
	 */
	private Socket currentClient;

	public StreamProxy(IcecastInputStream.MetadataListener listener, String url) {
		this.listener = listener;
		this.url = url;
		this.wifiConnection = wifiConnection;
		try {
			socket = new ServerSocket(port, 10, InetAddress.getLocalHost());
			// The timeout makes accept throw SocketTimeoutException every 5 s, which lets the loop
			// re-check isRunning.
			socket.setSoTimeout(5000);
			port = socket.getLocalPort();
			Log.d(LOG_TAG, "port " + port + " obtained");
		} catch (UnknownHostException e) {
			Log.e(LOG_TAG, "Error initializing server", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error initializing server", e);
		}
	}

	public boolean isDisconnected() {
		return disconnected;
	}

	public void start() {
		// stop uses this thread, so start must have been called before stop.
		thread = new Thread(this);
		thread.start();
	}
	
	public void stop() {
		isRunning = false;
		// Interrupting does not unblock java.net socket I/O, which is why the client socket is
		// also closed.
		thread.interrupt();
		synchronized (this) {
			try {
				if (currentClient != null) {
					currentClient.close();
				}
			} catch (Exception e) { 
			}
		}
		try {
			thread.join(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO); 
		Log.d(LOG_TAG,"running");
		while (isRunning) {
			try {
				// Accept a client connection
				Socket client = socket.accept();
				if (client == null) {
					continue;
				}
				synchronized (this) {
					currentClient = client;					
				}
				Log.d(LOG_TAG, "New client connected: "+client.getInetAddress());

				// The same client is served repeatedly; once processRequest has closed it, the
				// next readRequest throws and the catch below marks the proxy disconnected.
				while (isRunning) {
					// Get the path the client is requesting
					HttpRequest request = readRequest(client);
					processRequest(request, client);
				}

			} catch (SocketTimeoutException e) {
				// Do nothing
			} catch (Exception e) {
				Log.e(LOG_TAG, "Error streaming to client", e);
				disconnected = true;
				try {
					cleanupCurrent();
				} catch (Exception e1) {
					Log.e(LOG_TAG, "Error cleaning up current client proxy",e1);
				}
				synchronized (this) {
					if (currentClient != null) {
						try {
							currentClient.close();
						} catch (Exception e1) {
						}
					}
				}
			}
			synchronized (this) {
				currentClient = null;
			}
		}
		// Runs once after the loop ends; closing the server socket makes the port unusable for
		// later start calls.
		try {
			cleanupCurrent();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error cleaning up",e);
		}
		Log.d(LOG_TAG,"Proxy interrupted. Shutting down.");
		try {
			socket.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Hook for subclasses, called after a client failure and at shutdown; empty by default.
	 */
	protected void cleanupCurrent() {}

	protected abstract void processRequest(HttpRequest request, Socket client) throws IOException;

	protected abstract HttpRequest readRequest(Socket client) throws IOException;

	public int getPort() {
		return port;
	}

	/**
	 * Builds a fresh client on each call and returns null when execute throws, leaving
	 * disconnected unchanged; otherwise it returns the response even for error statuses.
	 */
	protected HttpResponse download() {
		// Create client
		DefaultHttpClient seed = new DefaultHttpClient();

		SchemeRegistry reg = new SchemeRegistry();
		// Only the plain "http" scheme is registered, with 80 as its default port.
		reg.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));

		// Create new client connection manager to handle mp3stream differently
		SingleClientConnManager mgr = new MyClientConnManager(seed
				.getParams(), reg);

		DefaultHttpClient http = new DefaultHttpClient(mgr, seed.getParams());

		HttpGet method = new HttpGet(url);
		// Asks the server to interleave metadata into the audio; the icy-metaint reply header then
		// gives the interval MP3StreamProxy uses.
		method.addHeader("Icy-Metadata", "1");
		
		HttpResponse res = null;
		try {
			Log.d(LOG_TAG,"starting download");
			res = http.execute(method);
			if (res.getStatusLine().getStatusCode() == 401 && authListener != null) {
				authListener.onAuthFailure();
			}
			for (Header header : res.getAllHeaders()) {
				if (header.getName().toLowerCase().equals("icy-br")) {
					synchronized (this) {
						// A non-numeric icy-br value throws NumberFormatException, which is not
						// caught here and reaches the catch in run.
						bitrateHint = Integer.parseInt(header.getValue());
					}
				}
			}
			Log.d(LOG_TAG,"downloaded");
			disconnected = false;
		} catch (ClientProtocolException e) {
			Log.e(LOG_TAG, "Error downloading", e);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error downloading", e);
		}
		return res;
	}
	
	public synchronized int getBitrateHint() {
		return bitrateHint;
	}

	public void setWifiConnection(boolean wifiConnection) {
		this.wifiConnection = wifiConnection;
	}

	/**
	 * Makes the client use MyClientConnectionOperator, which creates MyClientConnection, whose
	 * response parser uses IcyLineParser.
	 */
	class MyClientConnManager extends SingleClientConnManager {

		private MyClientConnManager(HttpParams params, SchemeRegistry schreg) {
			super(params, schreg);
		}
		
		@Override
		protected ClientConnectionOperator createConnectionOperator(
				SchemeRegistry sr) {
			return new MyClientConnectionOperator(sr);
		}
	}

	class MyClientConnection extends DefaultClientConnection {
		
		@Override
		protected HttpMessageParser createResponseParser(
				SessionInputBuffer buffer, HttpResponseFactory responseFactory,
				HttpParams params) {
			return new DefaultResponseParser(buffer,
					 new IcyLineParser(), responseFactory, params);
		}
	}

	class MyClientConnectionOperator extends DefaultClientConnectionOperator {

		public MyClientConnectionOperator(SchemeRegistry sr) {
			super(sr);
		}

		@Override
		public OperatedClientConnection createConnection() {
			return new MyClientConnection();
		}
	}

	// Line parser that accepts "ICY" status lines in addition to HTTP ones
	private class IcyLineParser extends BasicLineParser {

		private static final String ICY_PROTOCOL_NAME = "ICY";

		@Override
		public boolean hasProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor) {

			// Standard "HTTP/" lines are recognised first; the ICY check only runs when that
			// fails.
			boolean superFound = super.hasProtocolVersion(buffer, cursor);
			if (superFound) {
				return true;
			}
			int index;
			int protolength = ICY_PROTOCOL_NAME.length();

			if (buffer.length() < protolength) {
				return false; // not long enough for "ICY"
			}
			index = cursor.getPos();

			if (index < 0) {
				// end of line, no tolerance for trailing whitespace
				index = buffer.length() - protolength;
			} else if (index == 0) {
				// beginning of line, tolerate leading whitespace
				while ((index < buffer.length()) &&
						HTTP.isWhitespace(buffer.charAt(index))) {
					index++;
				}
			} // else within line, don't tolerate whitespace


			// Example: "ICY 200 OK" with the cursor at 0 gives index 0, and substring(0, 3) equals
			// "ICY", so the line counts as a status line.
			return index + protolength <= buffer.length() &&
					buffer.substring(index, index + protolength).equals(ICY_PROTOCOL_NAME);
		}

		@Override
				public Header parseHeader(CharArrayBuffer buffer)
								throws ParseException {
						return super.parseHeader(buffer);
		}
				@Override
				public ProtocolVersion parseProtocolVersion(CharArrayBuffer buffer,
						ParserCursor cursor) throws ParseException {

					if (buffer == null) {
						throw new IllegalArgumentException
						("Char array buffer may not be null");
					}
					if (cursor == null) {
						throw new IllegalArgumentException
						("Parser cursor may not be null");
					}

					int protolength = ICY_PROTOCOL_NAME.length();

					final int indexFrom = cursor.getPos();
					final int indexTo = cursor.getUpperBound();
					
					skipWhitespace(buffer, cursor);

					int i = cursor.getPos();

					// long enough for a protocol version?
					if (i + protolength + 4 > indexTo) {
						throw new ParseException
						("Not a valid protocol version: " +
								buffer.substring(indexFrom, indexTo));
					}

					// check the protocol name
					if (!buffer.substring(i, i+protolength).equals(ICY_PROTOCOL_NAME)) {
						// Anything that is not ICY is parsed the standard way, starting after the
						// skipped whitespace.
						return super.parseProtocolVersion(buffer, cursor);
					}

					cursor.updatePos(i + protolength);



					// Only "ICY" is consumed and version 1.0 of the parser's protocol is reported,
					// so the status code and reason are parsed as for any other response.
					return createProtocolVersion(1, 0);
				}

				@Override
				public RequestLine parseRequestLine(CharArrayBuffer buffer,
						ParserCursor cursor) throws ParseException {
					return super.parseRequestLine(buffer, cursor);
				}

				@Override
				public StatusLine parseStatusLine(CharArrayBuffer buffer,
						ParserCursor cursor) throws ParseException {
					StatusLine superLine = super.parseStatusLine(buffer, cursor);
					return superLine;
				}

	}

	/**
	 * Called from download on the proxy thread; AndroidBasedPlayer sets it before start, so the
	 * first download can already report a 401.
	 */
	public void setAuthListener(AuthListener authListener) {
		this.authListener = authListener;
	}
	
	
	public interface AuthListener {
		public void onAuthFailure();
	}

}
