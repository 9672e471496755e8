package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

public class ConfigEngine {

	
	/**
	 * Configures the router through CLI.
	 * 
	 *@return true if the commands were sent, false on error
	 */
	
	public static boolean configCmd(String [] cmd){
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		try {
			comm.config(cmd);
			return true;
		} catch (IOSCmdServiceException e) {
			JLog.error(e);
			JLog.error("Exception Occured Enabling HTTPS");
		}      
		
		return false;
	}
	

	/**
	 * Enables or disables HTTP on the router.
	 * 
	 *@return boolean
	 */
	public static boolean enableHTTP(boolean bFlag)
	{
		String strPrefix = bFlag ? "" : "no ";

		JLog.debug("Enable HTTPS prefix - " +strPrefix);
		return configCmd(new String[] { strPrefix+"ip http server" });
	}
		
	/**
	 * Enables or disables HTTPS on the router, if it is supported.
	 * 
	 * @return boolean
	 */
	public static boolean enableHTTPS(boolean bFlag)
	{
		if (DiscoverHTTPS.isHTTPSSupported() == false) return false;
		String strPrefix = bFlag ? "" : "no ";
		return configCmd(new String[] { strPrefix+"ip http secure-server" });
	}
}
