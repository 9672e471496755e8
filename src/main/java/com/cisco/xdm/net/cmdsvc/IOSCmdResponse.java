package com.cisco.xdm.net.cmdsvc;

import java.io.Serializable;

/**
 * Serializable value holding one command, its output and a STATUS_* code. All three fields are set
 * only in the constructor.
 */
public class IOSCmdResponse implements Serializable {
	/**
	 * Member representing the cmd that was executed.
	 */
	private String _cmd;

	/**
	 * The reply received for the command.
	 */
	private String _output;

	/**
	 * The status for the execution of the command. This could be any of the
	 * STATUS_* values.
	 */
	private int _status;

	/**
	 * Unknown command status.
	 */
	public static final int STATUS_UNKNOWN = 0;

	/**
	 * Command executed in OK.
	 */
	public static final int STATUS_OK = 1;

	/**
	 * Command executed in NOK.
	 */
	public static final int STATUS_NOK = 2;

	/**
	 * Constructor. Includes the command, the output, and the status.
	 * 
	 * @param cmd
	 *          command executed.
	 * @param reply
	 *          output of the command.
	 * @param status
	 *          return status of the command. Could be any of STATUS_* above.
	 */
	public IOSCmdResponse(String cmd, String reply, int status) {
		_cmd = cmd;
		_output = reply;
		_status = status;
	}

	/**
	 * Get the command executed.
	 */
	public String getCmd() {
		return _cmd;
	}

	/**
	 * Get the output or response to the executed command, trimmed.
	 */
	public String getOutput() {
		// Trimmed on every read, so single-space placeholder outputs come back as "". A null
		// output stays null.
		if (_output != null) {
			return _output.trim();
		}
		return null;
	}

	/**
	 * Get the status of the executed command. The method could return any of
	 * STATUS_*.
	 */
	public int getStatus() {
		return _status;
	}
}
