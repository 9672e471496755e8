package com.cisco.nm.xms.cliparser;

import java.text.SimpleDateFormat;

/*
 * This class writes all debug related output to System.out
 * according to the current log level.
 */
 
public class Debug
{
    /*  define log levels to be used  */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int FATAL = 5;

    /**
     * Starts at FATAL, so only fatal messages print until setLogLevel lowers the level. A message
     * prints when its level is at or above the current one.
     */
    private static int _level = FATAL;
    static SimpleDateFormat formatter = new SimpleDateFormat("MM/dd hh:mm");
    
    public static void log(Object obj, String msg, int level)
    {
        // obj is not used; only the level decides.
        if (_level <= level) System.out.println(msg);
    }

    public static void debug(String msg)
    {
        if(_level <= DEBUG) System.out.println(msg);
    }

    public static void warn(String msg)
    {
        if(_level <= WARN) System.out.println(msg);
    }

    public static void fatal(String msg)
    {
        if(_level <= FATAL) System.out.println(msg);
    }

    public static void info(String msg) 
    {
        if (_level <= INFO) System.out.println(msg);
    }

    public static void error(String msg) 
    {
        if (_level <= ERROR) System.out.println(msg);
    }
    /*
  * Set logging level for debug output
  */
    public static void setLogLevel(int level)
    {
        // There is no range check. A value above FATAL silences all output, and a value below
        // DEBUG prints everything.
        _level = level;
    }
}
