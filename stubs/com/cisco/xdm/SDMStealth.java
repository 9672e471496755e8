/*
 * Stand-in for the stealth sender of the program that hosts the engine (its
 * GUI, not in the first commit), reached through Env.get_sdm_stealth(): when
 * the engine works on demo files (FileIOSCmdService), the configuration
 * commands that must still reach a router go through it. There is no such
 * router here: the commands are only logged.
 */
package com.cisco.xdm;

import com.cisco.xdm.commonutils.Log;

public class SDMStealth
{
	/**
	 * @param cmds the configuration commands
	 * @param backup true if they go to the backup device too
	 */
	public void sendConfig(String[] cmds, boolean backup)
	{
		for (int i = 0; i < cmds.length; i++) {
			Log.getLog().debug("SDMStealth: " + cmds[i]);
		}
	}
}
