package com.cisco.updateengine;

import java.util.Vector;

/**
 * The Class JCmdExit.
 */
public class JCmdExit extends JUpdateCommandBase {
	
	/* (non-Javadoc)
	 * @see com.cisco.updateengine.JUpdateCommandBase#executeCommand()
	 */
	public boolean executeCommand() {
		// This always returns true because there is nothing to run.
		return true;
	}

	/**
	 * set up parameters.
	 * No paramaters need to be populated.
	 *
	 * @param param the new param
	 */
	public void populate(Vector param) {
	}
}
