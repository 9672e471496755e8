package com.cisco.xdm.data.airconnect;

import com.cisco.xdm.net.cmdsvc.CredentialRepository;

/**
 * Gives AirconnectConsoleCmdService the credentials the access point
 * module asks for while it logs in.
 */
public interface AirconnectCredentialsListener {
	
	/**
	 * @param mode AirconnectConsoleCmdService.LOGINMODE when the module asks
	 *        for user name and password, AirconnectConsoleCmdService.EXECMODE
	 *        when it asks for the enable password
	 * @return the credentials to send, or null when none were given
	 */
	public CredentialRepository processcredentials(int mode);
}
