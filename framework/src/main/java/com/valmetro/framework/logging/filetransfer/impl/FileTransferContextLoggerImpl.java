package com.valmetro.framework.logging.filetransfer.impl;

import com.valmetro.framework.logging.filetransfer.FileTransferContextLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The <code>FileTransferContextLogger</code> that <code>FileTransferLogFactory</code> creates. The logging
 * context is kept for each thread, so that the entries of one file transfer do not mix with those of another.
 */
public class FileTransferContextLoggerImpl implements FileTransferContextLogger {

	/**
	 * One map per thread, made on that thread's first use; a thread sees only its own entries.
	 */
	private final ThreadLocal<Map<String, String>> m_context = new ThreadLocal<Map<String, String>>() {
		protected Map<String, String> initialValue() {
			// Keeps insertion order. Putting an existing key again replaces its value but keeps
			// its place: a=1, b=2, then a=3 renders {a=3, b=2}.
			return new LinkedHashMap<String, String>();
		}
	};

	/**
	 * Adds an entry to the logging context of the current thread.
	 * 
	 * @return the value the key had before, or null
	 */
	public String put(String key, String value) {
		return m_context.get().put(key, value);
	}

	/**
	 * Renders the logging context of the current thread, its entries in the order they were first put.
	 * 
	 * @return the context as <code>{key1=value1, key2=value2}</code>
	 */
	public String getContext() {
		// A thread that never put anything renders {}.
		return m_context.get().toString();
	}
}
