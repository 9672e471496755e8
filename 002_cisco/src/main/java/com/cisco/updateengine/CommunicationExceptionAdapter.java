package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceExpListener;

/**
 * Notifies the update engine when the connection to the router is lost.
 */
public class CommunicationExceptionAdapter implements IOSCmdServiceExpListener{
	
	public void exceptionOccurred(IOSCmdServiceException e) {
		JMiscUtil.getUpdateEngine().lostConnectionWithRouter();
		
	}
	
}
