/*
 * Wraps a stream and reports each byte actually read to a BandwidthMonitor, counted under one
 * network kind fixed at construction.
 */
package com.obrezo.streameroid;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Adds every byte read to a BandwidthMonitor, as WiFi or cellular traffic.
 */
public class BandwidthMonitorInputStream extends FilterInputStream {
	private final BandwidthMonitor monitor;
	private final boolean wifi;

	public BandwidthMonitorInputStream(InputStream in, BandwidthMonitor monitor, boolean wifi) {
		super(in);
		this.monitor = monitor;
		this.wifi = wifi;
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		if (b != -1)
			monitor.addBytes(1, wifi);
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// Only a positive count is added, so end of stream (-1) and zero-byte reads add nothing.
		// FilterInputStream routes read(byte[]) through this method as well.
		int n = in.read(buffer, offset, length);
		if (n > 0)
			monitor.addBytes(n, wifi);
		return n;
	}
}
