package com.cisco.xdm.net.cmdsvc;

/**
 * Implemented by parties that must be told of exceptions raised during command execution.
 */
public interface IOSCmdServiceExpListener
{
    /**
	 * Communication exception occurred
	 * <p>
	 * Called when an exception has occurred during execution of a command
	 *
	 * @param exception Indication of what exception occurred
	 */
    public void exceptionOccurred(IOSCmdServiceException exception);

}
