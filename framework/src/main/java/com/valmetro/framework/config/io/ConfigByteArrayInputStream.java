/*
 * Presents the merged configuration for a list of paths as a readable properties-format byte
 * stream. The constructor loads ConfigContext.getProperties for the stored paths into memory, each
 * read method delegates to that in-memory stream, and reset rebuilds it from a fresh load.
 */
package com.valmetro.framework.config.io;

import com.valmetro.framework.config.ConfigContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigByteArrayInputStream extends InputStream {
	private ByteArrayInputStream m_stream = null;
	private String[] m_path = null;
	
	private ConfigByteArrayInputStream(byte[] buf) {
		m_stream = new ByteArrayInputStream(buf);
	}
	
	private ConfigByteArrayInputStream(byte[] buf, int offset, int length) {
		m_stream = new ByteArrayInputStream(buf, offset, length);
	}
	
	public ConfigByteArrayInputStream(String path) throws IOException {
		this(new String[] { path });
	}

	public ConfigByteArrayInputStream(String[] path) throws IOException {
		m_path = path;
		m_stream = new ByteArrayInputStream(loadConfiguration());
	}

	@Override public int available() {
		return m_stream.available();
	}

	@Override public void close() throws IOException {
		m_stream.close();
	}

	@Override public void mark(int readlimit) {
		m_stream.mark(readlimit);
	}

	@Override public boolean markSupported() {
		return m_stream.markSupported();
	}

	@Override public int read() {
		return m_stream.read();
	}

	@Override public int read(byte[] b) throws IOException {
		return m_stream.read(b);
	}

	@Override public int read(byte[] b, int off, int len) throws IOException {
		return m_stream.read(b, off, len);
	}

	/**
	 * Ignores any mark: the stream starts over at byte zero with reloaded values, so a second pass
	 * can differ from the first if the configuration changed in between.
	 */
	@Override public void reset() throws IOException {
		m_stream = new ByteArrayInputStream(loadConfiguration());
	}

	@Override public long skip(long n) {
		return m_stream.skip(n);
	}
	
	private byte[] loadConfiguration() throws IOException {
		Properties props = ConfigContext.getProperties(m_path, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Properties.store writes ISO 8859-1 text with escapes, headed by a '#properties' line and
		// a timestamp comment line.
		props.store(out, "properties");
		return out.toByteArray();
	}
}
