/*
 * Sends configuration lines to the router through the update engine's shared command service. The
 * HTTP and HTTPS helpers each send one "ip http" line, prefixed with "no " to turn that server
 * off.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdService;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;

public class ConfigEngine{
	public static boolean configCmd(String[] cmd){
		IOSCmdService comm = JMiscUtil.getUpdateEngine().getCmdsvc();
		try{
			comm.config(cmd);
			return true;
		}catch(IOSCmdServiceException e){
			JLog.error(e);
			JLog.error("Exception Occured Enabling HTTPS");
			JLog.printStackTrace(e);
			return false;
		}
	}
	
	public static boolean enableHTTP(boolean bFlag){
		String strPrefix = bFlag ? "" : "no ";
		JLog.debug("Enable HTTPS prefix - " + strPrefix);
		
		return configCmd(new String []{strPrefix + "ip http server"});
	}
	
	public static boolean enableHTTPS(boolean bFlag){
		// Returns false without sending anything when HTTPS is unsupported, so false means either
		// unsupported or failed.
		if (!DiscoverHTTPS.isHTTPSSupported()){
			return false;
		}
		String strPrefix = bFlag ? "" : "no ";
		return configCmd(new String []{strPrefix + "ip http secure-server"});
	}
}
