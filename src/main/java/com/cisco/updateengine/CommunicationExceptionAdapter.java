/*
 * Listens for command-service failures, logs the message and stack trace, then tells the shared
 * update engine that the router connection was lost.
 */
package com.cisco.updateengine;

import com.cisco.xdm.net.cmdsvc.IOSCmdServiceException;
import com.cisco.xdm.net.cmdsvc.IOSCmdServiceExpListener;

public class CommunicationExceptionAdapter implements IOSCmdServiceExpListener{
	public void exceptionOccurred(IOSCmdServiceException e){
		JLog.error("CommunicationExceptionAdapter exceptionOccurred");
		JLog.printStackTrace(e);
		JMiscUtil.getUpdateEngine().lostConnectionWithRouter();
	}
}
