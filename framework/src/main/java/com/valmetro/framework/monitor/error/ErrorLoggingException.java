package com.valmetro.framework.monitor.error;

import java.net.InetAddress;
import java.util.Date;
import java.util.Random;

/**
 * This is a sole Framework Exception for correlating error caught by error Logging aspect
 * Purpose to have correlation params and get Error ID will be caught in the call flow chain
 */
public class ErrorLoggingException extends RuntimeException {

	private static final long serialVersionUID = 6536572258140306739L;
	public static final String SERVER_ID_PROP = "fwServerId";

	/** The Constant m_randomSeed. */
	private static Random m_randomSeed = new Random();

	private String m_errorId;
	private Date m_time;
	private String m_host;
	private String m_serverId;
	
	public ErrorLoggingException() {
		super();
		// Every constructor calls generateId, so each instance holds an id, time, host and server
		// id taken when it is created.
		this.generateId();
	}
	
	public ErrorLoggingException(String s) {
		super(s);
		this.generateId();
	}

	public ErrorLoggingException(Throwable cause) {
		super(cause);
		this.generateId();
	}

	public ErrorLoggingException(String message, Throwable cause) {
		super(message, cause);
		this.generateId();
	}

	protected void generateId() {
		m_time = new Date();
		// The id is epoch millis, "-", then a random int from 0 to 99998. For example, time
		// 1234567890123 and draw 42 give "1234567890123-42". Two instances in the same millisecond
		// can share an id.
		m_errorId = m_time.getTime() + "-" + m_randomSeed.nextInt(99999);

		// get host details ---
		try {
			// A failed lookup leaves m_host null instead of failing construction.
			m_host = InetAddress.getLocalHost().getHostName();
		} catch (Throwable e) {
			// do nothing
		}
		// get the server id ---
		try {
			// Null when fwServerId is not set.
			m_serverId = System.getProperty(SERVER_ID_PROP);
		} catch (Throwable t) {
			// do nothing
		}
	}

	public String getErrorId() {
        return m_errorId;
    }

	public Date getTime() {
        return m_time;
    }

	public String getHost() {
        return m_host;
    }

	public String getServerId() {
		return m_serverId;
	}
	/**
	 * Converts error props
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer("ErrorLoggingException");
		buff.append("\n\terrorId=" + m_errorId);
		buff.append("\n\thost=" + m_host);
		buff.append("\n\tserverId=" + m_serverId);
		buff.append("\n\ttime=" + m_time);
		return buff.toString();
	}

}
