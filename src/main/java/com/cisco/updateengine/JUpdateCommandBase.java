package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.util.Vector;

/**
 * The base of the update engine's commands. A command is made by
 * JCommandFactory from a command text (Command=<id> and parameter lines):
 * populate() takes the parameter lines, executeCommand() does the work over
 * the router's command service. A command gathers its results in _output
 * as [Section] and Key=Value lines and serialize() writes them to the
 * engine's result file.
 */
public abstract class JUpdateCommandBase
{
	protected IOSCmdService _cmdSvc;
	protected StringBuffer _output = new StringBuffer();
	private int _commandID;

	public JUpdateCommandBase()
	{
	}

	public JUpdateCommandBase(IOSCmdService cmdSvc)
	{
		_cmdSvc = cmdSvc;
	}

	/**
	 * Does the work of the command.
	 * @return true on success
	 */
	public abstract boolean executeCommand();

	/**
	 * Takes the parameter lines of the command text.
	 * @param param the lines (String) other than the Command= line
	 */
	public abstract void populate(Vector param);

	public int getcommandID()
	{
		return _commandID;
	}

	public void setcommandID(int commandID)
	{
		_commandID = commandID;
	}

	/**
	 * @return the results gathered so far
	 */
	public String getOutput()
	{
		return _output.toString();
	}

	/**
	 * Ends the current line of the results.
	 */
	public void writeNextLine()
	{
		_output.append(System.getProperty("line.separator"));
	}

	/**
	 * Writes the results to the result file of the engine.
	 */
	public void serialize()
	{
		JMiscUtil.printToFile(JMiscUtil.getUpdateEngine().get_resultFile(),
				_output.toString());
	}
}
