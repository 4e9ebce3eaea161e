package com.valmetro.framework.logging.filetransfer;

import com.valmetro.framework.exception.ConfigurationException;

/**
 * Provides access to a configurable FileTransferContextLogger implementation.
 *
 */
public class FileTransferLogFactory {

	/**
	 * Stays null until a creation succeeds, then holds the one shared instance for the life of the
	 * class.
	 */
	private static FileTransferContextLogger s_contextLoggerImpl = null;
	/**
	 * Loaded by name through reflection, so this package has no compile-time link to the impl
	 * package.
	 */
	private static final String FILE_TRANSFER_CONTEXT_LOGGER_CLASS_NAME = "com.valmetro.framework.logging.filetransfer.impl.FileTransferContextLoggerImpl";

	/**
	 * Private constructor to avoid direct instantiation.
	 */
	private FileTransferLogFactory() {
	// Nothing to do
	}

	/**
	 * Gets a reference to the FileTransferContextLogger implementation if it exists. Will attempt to create it if it does not.
	 * 
	 * @return FileTransferContextLogger
	 */
	public static synchronized FileTransferContextLogger getContextLogger() {
		if (s_contextLoggerImpl == null) {
				try {
						// On any failure the field stays null, so every later call tries again and
						// throws again.
						Class clazz = Class.forName(FILE_TRANSFER_CONTEXT_LOGGER_CLASS_NAME);
						s_contextLoggerImpl = (FileTransferContextLogger)clazz.newInstance();
				} catch (Exception e) {
						throw new ConfigurationException("FileTransferLogFactory unable to generate FileTransferContextLogger="
							+FILE_TRANSFER_CONTEXT_LOGGER_CLASS_NAME, e);
				}
		}
		return s_contextLoggerImpl;
	}
}
