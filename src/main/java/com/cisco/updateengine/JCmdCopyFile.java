package com.cisco.updateengine;

import java.util.Vector;

/**
 * Command for copying files.
 * It only keeps its parameters; executing it does nothing.
 *
 */
public class JCmdCopyFile extends JUpdateCommandBase
{
	/** The _files. */
	Vector _files;

	/**
	 * Instantiates a new j cmd copy file.
	 */
	public JCmdCopyFile(){
	}

	/* (non-Javadoc)
	 * @see com.cisco.updateengine.JUpdateCommandBase#executeCommand()
	 */
	public  boolean  executeCommand(){
		// This always returns false because no copying is done here.
		return false;
	}

	/**
	 *set up parameters
	 *Stores the parameter lines as they are.
	 *
	 * @param param the new param
	 */
	public void populate(Vector param){
		// The caller's vector is kept itself, so later changes to it show here.
		_files = param;
	}
}
