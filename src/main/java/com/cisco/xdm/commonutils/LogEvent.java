package com.cisco.xdm.commonutils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class to hold information about a logged event.
 *
 */
public class LogEvent implements Serializable {
	final static String DATE_FORMAT = "yyyy.MM.dd-hh:mm:ss-z";
	final static SimpleDateFormat SDF = new SimpleDateFormat(
			DATE_FORMAT);

	int _severity = 0;

	long _timestamp = 0;

	String _message = null;

	String _stack = null;

	Throwable _throwable = null;

	/**
	 * Constructor
	 * 
	 * @param severity
	 * @param message
	 * 
	 */
	public LogEvent(int severity, String message) {
		this(severity, message, null);
	}

	/**
	 * Constructor
	 * 
	 * @param severity
	 * @param message
	 * @param t
	 * 
	 */
	public LogEvent(int severity, String message, Throwable t) {
		_timestamp = System.currentTimeMillis();
		_severity = severity;
		_message = message;
		_throwable = t;
		// The stack text is captured once, at construction, from the given throwable.
		if (t != null) {
			_stack = stackTrace(t);
		}
	}

	/**
	 * Return the Log Event's message.
	 * 
	 */
	public String getMessage() {
		return (_message);
	}

	/**
	 * Return the Log Event's severity.
	 * 
	 */
	public int getSeverity() {
		return (_severity);
	}

	/**
	 * Return the Log Event's stack trace.
	 * 
	 */
	public String getStack() {
		return (_stack);
	}

	/**
	 * Return the Log Event's throwable.
	 * 
	 */
	public Throwable getThrowable() {
		return (_throwable);
	}

	/**
	 * Return the Log Event's timestamp.
	 * 
	 */
	public long getTimestamp() {
		return (_timestamp);
	}

	/**
	 * If the logEvent has the same severity and message as this event return
	 * true.
	 * 
	 */
	public boolean isRepeat(LogEvent e) {
		// Timestamp and throwable are not compared. Two null messages with the same severity count
		// as a repeat.
		return (_severity == e._severity)
				&& (_message == e._message || (_message != null && _message.equals(e._message)));
	}

	/**
	 * Utility method to return a String describing a throwable's stack trace in
	 * string format
	 * 
	 */
	protected static String stackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		return (sw.toString());
	}

	/**
	 * Return the log event string representation.
	 * 
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		// One SimpleDateFormat is shared by all events and is not thread-safe, so formatting is
		// done under its lock.
		synchronized (SDF) {
			s.append(SDF.format(new Date(_timestamp)));
		}
		s.append(" ");
		s.append(Log.getSeverity(_severity));
		if (_message != null) {
			s.append(" ");
			s.append(_message);
		}
		if (_throwable != null) {
			s.append(": ");
			s.append(_throwable.toString());
		}
		// The stack text already begins with the throwable's own line, so that line appears twice
		// in the output.
		if (_stack != null) {
			s.append(_stack);
		}
		s.append("\n");
		return (s.toString());
	}
}
