package com.cisco.xdm.commonutils;

import java.io.PrintStream;

/**
 * The log of the program: a single instance that writes each LogEvent at or
 * above its severity threshold, warnings and errors to System.err, the rest
 * to System.out. The threshold is read from the system property
 * "xdm.log.severity" (DEBUG, INFO, WARN or ERROR; INFO if not set).
 */
public class Log {
	public static final int DEBUG = 0;

	public static final int INFO = 1;

	public static final int WARN = 2;

	public static final int ERROR = 3;

	public static final String SEVERITY_PROPERTY = "xdm.log.severity";

	static final String[] SEVERITIES = { "DEBUG", "INFO", "WARN", "ERROR" };

	private static Log _log = null;

	int _threshold = INFO;

	/**
	 * Constructor: takes the threshold from the system property.
	 */
	Log() {
		String s = System.getProperty(SEVERITY_PROPERTY);
		if (s != null) {
			for (int i = 0; i < SEVERITIES.length; i++) {
				if (SEVERITIES[i].equalsIgnoreCase(s.trim())) {
					_threshold = i;
				}
			}
		}
	}

	/**
	 * Return the log.
	 */
	public static synchronized Log getLog() {
		if (_log == null) {
			_log = new Log();
		}
		return (_log);
	}

	/**
	 * Return the log; same as getLog().
	 */
	public static Log getInstance() {
		return (getLog());
	}

	/**
	 * Return the name of a severity.
	 */
	public static String getSeverity(int severity) {
		if (severity < 0 || severity >= SEVERITIES.length) {
			return ("UNKNOWN");
		}
		return (SEVERITIES[severity]);
	}

	public void debug(String message) {
		log(DEBUG, message, null);
	}

	public void debug(String message, Throwable t) {
		log(DEBUG, message, t);
	}

	public void info(String message) {
		log(INFO, message, null);
	}

	public void warn(String message) {
		log(WARN, message, null);
	}

	public void error(String message) {
		log(ERROR, message, null);
	}

	public void error(String message, Throwable t) {
		log(ERROR, message, t);
	}

	/**
	 * Write an event if its severity reaches the threshold.
	 */
	void log(int severity, String message, Throwable t) {
		if (severity < _threshold) {
			return;
		}
		PrintStream out = (severity >= WARN) ? System.err : System.out;
		out.print(new LogEvent(severity, message, t).toString());
	}
}
