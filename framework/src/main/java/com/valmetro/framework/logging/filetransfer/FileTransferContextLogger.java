package com.valmetro.framework.logging.filetransfer;

/**
 * An interface to allow logging to be integrated into File Transfer activities.
 */
public interface FileTransferContextLogger {

	/**
	 * Both methods return Strings; how entries form the context is left to implementations.
	 */
	String put(String key, String value);

	String getContext();

}
