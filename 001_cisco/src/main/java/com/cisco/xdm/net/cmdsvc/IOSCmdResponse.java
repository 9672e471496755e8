/*
 * Holds the outcome of one device command: the command text, its output and a status code, with no
 * setters after construction.
 */
package com.cisco.xdm.net.cmdsvc;

public class IOSCmdResponse
{

    public IOSCmdResponse(String cmd, String reply, int status)
    {
        _cmd = cmd;
        _output = reply;
        _status = status;
    }

    public String getCmd()
    {
        return _cmd;
    }

    public String getOutput()
    {
        return _output;
    }

    public int getStatus()
    {
        return _status;
    }

    /**
     * The constructor stores any int, so a status outside these three values is kept as is.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_OK = 1;
	public static final int STATUS_NOK = 2;
    private String _cmd;
    private int _status;
    private String _output;
}
