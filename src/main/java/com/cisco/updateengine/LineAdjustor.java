package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdResponse;
import com.cisco.xdm.net.cmdsvc.IOSCmdService;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class LineAdjustor {
	
	/**
	 * One LineConfig per vty block from the last read; getTimeoutsFromRouter replaces it, and
	 * restoreTimeouts needs it filled first.
	 */
	private static Vector _CLI;

	public static String[] VectortoArray(Vector vect) {
		String[] arr = new String[vect.size()];
		for (int i = 0; i < vect.size(); i++)
			arr[i] = (String) vect.elementAt(i);
		return arr;
	}

	/**
	 * This method is used to initialize LineConfig objects for every vty line available in the router.
	 */
	public static void getTimeoutsFromRouter() {

		_CLI = new Vector();
		IOSCmdService cmdsvc = JMiscUtil.getUpdateEngine().getCmdsvc();

		String[] showCLIs = { "show running-config | begin line vty" };

		try {
			IOSCmdResponse[] replies = cmdsvc.exec(showCLIs);
			
			// Only one command is sent, so only the first reply is checked.
			if(JDiscoverUtil.isOKResponse(replies[0])){
				parseResponse(replies[0].getOutput());
			}

		} catch (Exception e) {
			JLog.printStackTrace(e);
			JLog.error(e);
			e.printStackTrace();

		}
	}

	/**
	 * This method parses the response from router and initializes LineConfig objects for every line 
	 * in the response.
	 * @param response output of the running-config starting at the vty lines
	 */
	public static void parseResponse(String response) {
		Vector configs = seperateConfigsForIndividualLines(response);
		for (int i = 0; i < configs.size(); i++) {
			// A block with no exec line gets this value, so restoring always sends a timeout
			// command.
			String strTimeOut = "exec-timeout 10 0";
			String strRange = "";
			StringBuffer sb = (StringBuffer) configs.elementAt(i);

			StringTokenizer tk = new StringTokenizer(sb.toString(), "\n");
			while (tk.hasMoreElements()) {
				String line = tk.nextToken().trim();
				// If a block holds several matching lines, the last one wins.
				if (line.startsWith("line")) {
					strRange = line;
				} else if (line.startsWith("exec")) {
					strTimeOut = line;
				}
			}

			LineConfig cli = new LineConfig();
			cli._rangeCLI = strRange;
			cli._timeoutCLI = strTimeOut;
			_CLI.addElement(cli);

		}
	}

	/**
	 * This method restores the saved timeout values for all the lines read from the router.
	 */
	public static void restoreTimeouts() {


			Vector vCLIs = new Vector();
			for (int i = 0; i < _CLI.size(); i++) {
				LineConfig cfg = (LineConfig) _CLI.elementAt(i);
				// The range command must come before its timeout so the timeout applies to that
				// line range.
				vCLIs.addElement(cfg._rangeCLI);
				vCLIs.addElement(cfg._timeoutCLI);
			}

			String[] execCLI = VectortoArray(vCLIs);

			try {
				IOSCmdService cmd = JMiscUtil.getUpdateEngine().getCmdsvc();
				cmd.config(execCLI);

			
			} catch (Exception e) {
				e.printStackTrace();
				JLog.printStackTrace(e);

			}

	}

	/**
	 * This method is used to create seperate buffer of strings corresponding each individual line.
	 * @param response output of the running-config starting at the vty lines
	 * @return a Vector of StringBuffers, one per "line vty" block
	 */
	public static Vector seperateConfigsForIndividualLines(String response) {
		Vector vlines = new Vector();
		StringReader strReader = new StringReader(response);
		
		StringBuffer sb = new StringBuffer();
		try {
			LineNumberReader lineReader = new LineNumberReader(strReader);

			String line = lineReader.readLine();
			while (line != null) {
				// Only the header and exec-timeout lines are kept; other settings in the block are
				// dropped.
				if (line.trim().toLowerCase().startsWith("line vty")) {
					sb.append(line).append("\n");
					
					line = lineReader.readLine();
					line = line.trim().toLowerCase();
					while (line != null
							&& !line.startsWith("line vty")) {

						if (line.trim().toLowerCase().startsWith("exec-timeout")) {
							sb.append(line).append("\n");
						}
						line = lineReader.readLine();
						

					}

					// Blocks are added in the order the router lists them.
					vlines.addElement(sb);
					sb = new StringBuffer();
				} else {
					line = lineReader.readLine();
				}
			}

		} catch (Exception e) {
			JLog.error(e);
			e.printStackTrace();
			JLog.printStackTrace(e);
		}

		return vlines;
	}

	/**
	 * This method is used to set large timeout values to all the available lines on the router.
	 */
	public static void setLargeTimeout() {
		// Saves the current timeouts first so restoreTimeouts can put them back after the large
		// value is set.
		getTimeoutsFromRouter();

		Vector vCLIs = new Vector();
		for (int i = 0; i < _CLI.size(); i++) {
			LineConfig cfg = (LineConfig) _CLI.elementAt(i);
			vCLIs.addElement(cfg._rangeCLI);
			// 40 minutes and 0 seconds, on every range that was read.
			vCLIs.addElement("exec-timeout 40 0");
		}


		String[] execCLI = VectortoArray(vCLIs);

		try {
			IOSCmdService cmd = JMiscUtil.getUpdateEngine().getCmdsvc();
			cmd.config(execCLI);
			
		} catch (Exception e) {
			JLog.printStackTrace(e);
			JLog.error(e);
			e.printStackTrace();

		}

	}

}
