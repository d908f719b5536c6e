package com.obrezo.apollo;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an Icecast/SHOUTcast stream whose server interleaves metadata (requested with
 * "Icy-Metadata: 1"): after every metaint bytes of audio comes one length byte N and N * 16 bytes of
 * text such as "StreamTitle='Artist - Title';". Readers get the audio only; each non-empty
 * StreamTitle goes to the listener.
 */
public class IcecastInputStream extends FilterInputStream {
	public interface MetadataListener {
		void onMetadata(String metadata);
	}

	private final int metaint;
	private final MetadataListener listener;
	private int untilMetadata;

	public IcecastInputStream(InputStream in, int metaint, MetadataListener listener) {
		super(in);
		this.metaint = metaint;
		this.listener = listener;
		this.untilMetadata = metaint;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int n = read(one, 0, 1);
		return n == -1 ? -1 : one[0] & 0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (untilMetadata == 0) {
			readMetadata();
			untilMetadata = metaint;
		}
		int n = in.read(buffer, offset, Math.min(length, untilMetadata));
		if (n > 0)
			untilMetadata -= n;
		return n;
	}

	private void readMetadata() throws IOException {
		int length = in.read();
		if (length == -1)
			throw new IOException("EOF in metadata");
		byte[] block = new byte[length * 16];
		for (int read = 0; read < block.length; ) {
			int n = in.read(block, read, block.length - read);
			if (n == -1)
				throw new IOException("EOF in metadata");
			read += n;
		}
		if (block.length == 0)
			return;
		String text = new String(block, "UTF-8").trim();
		String title = parseStreamTitle(text);
		if (title != null && title.length() > 0 && listener != null)
			listener.onMetadata(title);
	}

	/** The value of StreamTitle='...'; in a metadata block, or null without one. */
	public static String parseStreamTitle(String metadata) {
		int start = metadata.indexOf("StreamTitle='");
		if (start == -1)
			return null;
		start += "StreamTitle='".length();
		int end = metadata.indexOf("';", start);
		if (end == -1)
			end = metadata.lastIndexOf('\'');
		return end < start ? metadata.substring(start) : metadata.substring(start, end);
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public long skip(long n) throws IOException {
		return 0;
	}
}
