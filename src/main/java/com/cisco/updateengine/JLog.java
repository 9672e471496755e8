package com.cisco.updateengine;

import com.cisco.xdm.commonutils.Log;

/**
 * The log of the update engine. It writes through the program's log
 * (com.cisco.xdm.commonutils.Log): messages and stack traces at debug
 * level, errors at error level.
 */
public class JLog
{
	/**
	 * No instance for you.
	 */
	private JLog()
	{
	}

	public static void debug(String msg)
	{
		Log.getLog().debug(msg);
	}

	public static void error(String msg)
	{
		Log.getLog().error(msg);
	}

	public static void error(Exception e)
	{
		Log.getLog().error(e.toString());
	}

	/**
	 * Writes the exception with its stack trace.
	 */
	public static void printStackTrace(Exception e)
	{
		Log.getLog().debug(e.toString(), e);
	}
}
